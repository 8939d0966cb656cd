/*
 * The steps part of the watch service's stand-in: a tester reports the steps a watch counted on
 * a day (GET /tester/steps?terminalid=..&date=yyyy-MM-dd&stepcount=..), and the app asks for a
 * device's days.
 */
package stubserver;

import static stubserver.WatchServer.reply;
import static stubserver.WatchServer.str;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Steps {
	/** terminalid -> day -> steps counted that day */
	private final Map<String, TreeMap<LocalDate, Integer>> days = new HashMap<>();

	public Steps(WatchServer watch) {
		watch.tester("steps", q -> {
			LocalDate date = LocalDate.parse(q.get("date"));
			int stepcount = Integer.parseInt(q.get("stepcount"));
			days.computeIfAbsent(q.get("terminalid"), k -> new TreeMap<>()).put(date, stepcount);
			return "ok";
		});
		watch.userRequest("querystepdaylist", (user, p) -> {
			List<Map<String, Object>> daylist = new ArrayList<>();
			TreeMap<LocalDate, Integer> counted = days.get(str(p, "terminalid"));
			if (counted != null) {
				for (Map.Entry<LocalDate, Integer> day : counted.entrySet()) {
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("time", day.getKey().toString());
					item.put("stepcount", day.getValue());
					daylist.add(item);
				}
			}
			Map<String, Object> result = new HashMap<>();
			result.put("daylist", daylist);
			return reply(0, "ok", result);
		});
	}
}
