/*
 * The alarms of each watch: queryalarm, savealarm, updatealarm, deletealarm. A watch keeps at most
 * five alarms, which is what the app's list counts down from.
 */
package stubserver;

import static stubserver.WatchServer.num;
import static stubserver.WatchServer.reply;
import static stubserver.WatchServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Alarms {

	/** One alarm, with the fields the app reads. */
	public static class Alarm {
		public String alarmid;
		/** HH:mm */
		public String time;
		/** Sunday 1, Monday 2 ... Saturday 64 */
		public int week;
		public int isopen;
		public int ringid;
	}

	public static final int MAX = 5;

	/** terminalid -> its alarms, oldest first */
	private final Map<String, List<Alarm>> alarms = new HashMap<>();

	public Alarms(WatchServer watch) {
		watch.userRequest("queryalarm", (user, p) -> {
			return reply(0, "ok", of(str(p, "terminalid")));
		});
		watch.userRequest("savealarm", (user, p) -> {
			List<Alarm> list = of(str(p, "terminalid"));
			if (list.size() >= MAX) {
				return reply(2, "at most " + MAX + " alarms", null);
			}
			Alarm alarm = new Alarm();
			alarm.alarmid = watch.newId();
			fill(alarm, p);
			list.add(alarm);
			return reply(0, "ok", null);
		});
		watch.userRequest("updatealarm", (user, p) -> {
			Alarm alarm = find(p);
			if (alarm == null) {
				return reply(3, "no such alarm", null);
			}
			fill(alarm, p);
			return reply(0, "ok", null);
		});
		watch.userRequest("deletealarm", (user, p) -> {
			Alarm alarm = find(p);
			if (alarm == null) {
				return reply(3, "no such alarm", null);
			}
			of(str(p, "terminalid")).remove(alarm);
			return reply(0, "ok", null);
		});
	}

	private List<Alarm> of(String terminalid) {
		return alarms.computeIfAbsent(terminalid, k -> new ArrayList<>());
	}

	private Alarm find(JsonObject p) {
		for (Alarm alarm : of(str(p, "terminalid"))) {
			if (alarm.alarmid.equals(str(p, "alarmid"))) {
				return alarm;
			}
		}
		return null;
	}

	private static void fill(Alarm alarm, JsonObject p) {
		alarm.time = str(p, "time");
		alarm.week = num(p, "week");
		alarm.isopen = num(p, "isopen");
		alarm.ringid = num(p, "ringid");
	}
}
