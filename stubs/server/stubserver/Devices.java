/*
 * Stand-in for the watch service server's device part, which can't be had here: a user's devices
 * (one list whose items are each device's info), adding a device by IMEI (its first user owns it,
 * later users wait for the owner's confirmation; the service runs one year from adding) and the
 * wearer's weight. It also gives WatchServer the names users gave their devices.
 */
package stubserver;

import static stubserver.WatchServer.reply;
import static stubserver.WatchServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Devices {
	/** imei -> the watch's info, the same for all its users */
	private final Map<String, JsonObject> terminals = new HashMap<>();
	/** one user's tie to a watch: userid, the watch, userterminalid, userterminalname, relation, confirmstate */
	private final List<JsonObject> bindings = new ArrayList<>();

	public Devices(WatchServer watch) {
		watch.terminalNames = (userid, terminalid) -> {
			JsonObject b = binding(userid, terminalid);
			return b == null ? terminalid : str(b, "userterminalname");
		};
		watch.userRequest("queryterminallist", (user, p) -> {
			JsonArray list = new JsonArray();
			for (JsonObject b : bindings) {
				if (user.userid.equals(str(b, "userid")) && b.get("confirmstate").getAsInt() == 1) {
					JsonObject info = b.getAsJsonObject("terminal").deepCopy();
					for (String key : new String[] { "userterminalid", "userterminalname", "relation" }) {
						info.add(key, b.get(key));
					}
					list.add(info);
				}
			}
			return reply(0, "ok", list);
		});
		watch.userRequest("addterminal", (user, p) -> {
			JsonObject t = terminals.get(str(p, "imei"));
			boolean owner = t == null;
			if (owner) {
				t = new JsonObject();
				for (String key : new String[] { "imei", "type", "gender", "weight", "height", "mobile" }) {
					t.add(key, p.get(key));
				}
				t.addProperty("terminalid", watch.newId());
				t.addProperty("expire", LocalDate.now().plusYears(1).toString());
				t.addProperty("ownerphone", user.username);
				terminals.put(str(p, "imei"), t);
			} else if (binding(user.userid, str(t, "terminalid")) != null) {
				return reply(3, "device already added", null);
			}
			JsonObject b = new JsonObject();
			b.addProperty("userid", user.userid);
			b.add("terminal", t);
			b.addProperty("userterminalid", watch.newId());
			b.add("userterminalname", p.get("name"));
			b.add("relation", p.get("relation"));
			b.addProperty("confirmstate", owner ? 1 : 0);
			bindings.add(b);
			JsonObject result = new JsonObject();
			result.addProperty("isOwner", owner ? 1 : 0);
			for (String key : new String[] { "confirmstate", "userterminalid", "userid" }) {
				result.add(key, b.get(key));
			}
			result.add("ownerphone", t.get("ownerphone"));
			return reply(0, "ok", result);
		});
		watch.userRequest("updateweight", (user, p) -> {
			JsonObject b = binding(user.userid, str(p, "terminalid"));
			if (b == null || b.get("confirmstate").getAsInt() != 1) {
				return reply(2, "no such device", null);
			}
			b.getAsJsonObject("terminal").add("weight", p.get("weight"));
			return reply(0, "ok", null);
		});
	}

	private JsonObject binding(String userid, String terminalid) {
		for (JsonObject b : bindings) {
			if (b.get("userid").getAsString().equals(userid)
					&& str(b.getAsJsonObject("terminal"), "terminalid").equals(terminalid)) {
				return b;
			}
		}
		return null;
	}
}
