/*
 * Messages: the events a watch or a user has, handed out once per user as unread by 1044
 * "readmessage" (msgtype 2: the terminal's, as TerminalReadResult; 1: the user's, as UserReadResult),
 * and the push ids the app uploads (1040 "baidubind", 1066 "uploadgetuimsg"). Tester actions:
 *   watchevent?terminalid=..&kind=ischager|isdetached|islowbat|pushfencing|sosmsg[&time=..] with the
 *     kind's fields: ischager / isdetached / islowbat = true|false; pushfencing: notice (1 enter, 2 leave),
 *     fencingid, fencingname, origilat, origilng (degrees*1E6), pushdesc; sosmsg: origilat, origilng, pushdesc
 *   userevent?userid=..&terminalid=..&kind=authpass|authphone|ownerchange|kickuser[&time=..] with imei,
 *     and authpass: ispass; authphone: isauth, phone, logid
 *   pushids?userid=..  -> {"baiduuserid","channelid","client_id"} as the app uploaded them
 */
package stubserver;

import static stubserver.WatchServer.num;
import static stubserver.WatchServer.reply;
import static stubserver.WatchServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Messages {
	private static final List<String> WATCH_KINDS = Arrays.asList("ischager", "isdetached", "islowbat", "pushfencing", "sosmsg");
	private static final List<String> USER_KINDS = Arrays.asList("authpass", "authphone", "kickuser", "ownerchange");
	private static final List<String> FLAGS = Arrays.asList("ischager", "isdetached", "islowbat", "ispass", "isauth");
	private static final List<String> NUMBERS = Arrays.asList("notice", "origilat", "origilng");

	/** A watch's event (userid null) or a user's, and the users it has been handed to. */
	private static class Event {
		String terminalid, userid, kind;
		final JsonObject fields = new JsonObject();
		final Set<String> handedTo = new HashSet<>();
	}

	private final WatchServer watch;
	private final List<Event> events = new ArrayList<>();
	/** userid -> the push ids the app uploaded */
	private final Map<String, JsonObject> pushIds = new HashMap<>();

	public Messages(WatchServer watch) {
		this.watch = watch;
		watch.tester("watchevent", q -> report(q, WATCH_KINDS, null));
		watch.tester("userevent", q -> report(q, USER_KINDS, q.get("userid")));
		watch.tester("pushids", q -> pushIds.getOrDefault(q.get("userid"), new JsonObject()));
		watch.userRequest("baidubind", (user, p) -> pushIds(user, p, "baiduuserid", "channelid"));
		watch.userRequest("uploadgetuimsg", (user, p) -> pushIds(user, p, "client_id"));
		watch.userRequest("readmessage", this::read);
	}

	private String report(Map<String, String> q, List<String> kinds, String userid) {
		Event event = new Event();
		event.kind = q.get("kind");
		if (!kinds.contains(event.kind)) {
			throw new IllegalArgumentException("kind must be one of " + kinds);
		}
		event.terminalid = q.get("terminalid");
		event.userid = userid;
		event.fields.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		for (Map.Entry<String, String> field : q.entrySet()) {
			String key = field.getKey();
			if (FLAGS.contains(key)) {
				event.fields.addProperty(key, Boolean.parseBoolean(field.getValue()));
			} else if (NUMBERS.contains(key)) {
				event.fields.addProperty(key, Integer.parseInt(field.getValue()));
			} else if (!key.equals("kind") && !key.equals("userid") && (!key.equals("terminalid") || event.kind.equals("kickuser"))) {
				event.fields.addProperty(key, field.getValue());
			}
		}
		events.add(event);
		return "ok";
	}

	private JsonObject pushIds(WatchServer.User user, JsonObject p, String... keys) {
		JsonObject ids = pushIds.computeIfAbsent(user.userid, k -> new JsonObject());
		for (String key : keys) {
			ids.addProperty(key, str(p, key));
		}
		return reply(0, "ok", null);
	}

	/** The unread events, grouped by terminal; each goes to a user once. */
	private JsonObject read(WatchServer.User user, JsonObject p) {
		boolean terminal = num(p, "msgtype") == 2;
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		for (Event event : events) {
			boolean wanted = terminal ? event.userid == null && String.valueOf(event.terminalid).equals(str(p, "terminalid"))
					: user.userid.equals(event.userid);
			if (!wanted || !event.handedTo.add(user.userid)) {
				continue;
			}
			JsonObject group = groups.get(event.terminalid);
			if (group == null) {
				group = new JsonObject();
				group.addProperty("terminalid", event.terminalid);
				if (terminal) {
					group.addProperty("userterminalname", watch.terminalNames.name(user.userid, event.terminalid));
				}
				for (String kind : terminal ? WATCH_KINDS : USER_KINDS) {
					group.add(kind, new JsonArray());
				}
				groups.put(event.terminalid, group);
			}
			group.getAsJsonArray(event.kind).add(event.fields);
		}
		JsonArray result = new JsonArray();
		for (JsonObject group : groups.values()) {
			result.add(group);
		}
		return reply(0, "ok", result);
	}
}
