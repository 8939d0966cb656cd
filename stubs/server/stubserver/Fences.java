/*
 * Safety zones (electronic fences) of the watch service's server stand-in: each fence keeps its
 * shape, its alarm rule (notice: 1 enter, 2 leave, 3 both) and the devices it belongs to.
 * Requests: getfencinglist (1068), fencinglist (1010, optionally one fencingid), savefencing (1011:
 * new when fencingid is empty, else update; the zone is added to each chosen device) and
 * deletefencing (1012: takes the zone off that device; a zone left without devices is gone).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class Fences {
	/** Most zones one device may have; the app counts down from it. */
	static final int MAX_PER_DEVICE = 10;

	static class Fence {
		String fencingid;
		String fencingname;
		String fencingdesc;
		int fengcingtype;
		int notice;
		final Set<String> terminalids = new LinkedHashSet<>();
	}

	private final WatchServer watch;
	/** fencingid -> fence, oldest first */
	private final Map<String, Fence> fences = new LinkedHashMap<>();

	public Fences(WatchServer watch) {
		this.watch = watch;
		watch.userRequest("getfencinglist", (user, p) -> WatchServer.reply(0, "ok", list(WatchServer.str(p, "terminalid"), null)));
		watch.userRequest("fencinglist", (user, p) -> WatchServer.reply(0, "ok",
				list(WatchServer.str(p, "terminalid"), WatchServer.str(p, "fencingid"))));
		watch.userRequest("savefencing", (user, p) -> save(p));
		watch.userRequest("deletefencing", (user, p) -> {
			String terminalid = WatchServer.str(p, "terminalid");
			Fence fence = fences.get(String.valueOf(WatchServer.str(p, "fencingid")));
			if (fence == null || !fence.terminalids.remove(terminalid)) {
				return WatchServer.reply(2, "no such fence", null);
			}
			if (fence.terminalids.isEmpty()) {
				fences.remove(fence.fencingid);
			}
			return WatchServer.reply(0, "ok", null);
		});
	}

	private JsonArray list(String terminalid, String fencingid) {
		JsonArray list = new JsonArray();
		for (Fence fence : fences.values()) {
			if (fence.terminalids.contains(terminalid)
					&& (fencingid == null || fencingid.isEmpty() || fencingid.equals(fence.fencingid))) {
				JsonObject item = new JsonObject();
				item.addProperty("fencingid", fence.fencingid);
				item.addProperty("fencingname", fence.fencingname);
				item.addProperty("fencingdesc", fence.fencingdesc);
				item.addProperty("fengcingtype", fence.fengcingtype);
				item.addProperty("notice", fence.notice);
				item.addProperty("terminalids", String.join(",", fence.terminalids));
				list.add(item);
			}
		}
		return list;
	}

	private int count(String terminalid) {
		int count = 0;
		for (Fence fence : fences.values()) {
			if (fence.terminalids.contains(terminalid)) {
				count++;
			}
		}
		return count;
	}

	private JsonObject save(JsonObject p) {
		String name = WatchServer.str(p, "fencingname");
		String desc = WatchServer.str(p, "fencingdesc");
		String terminalid = WatchServer.str(p, "terminalid");
		if (name == null || name.isEmpty() || desc == null || desc.isEmpty() || terminalid == null) {
			return WatchServer.reply(3, "name, shape and device are needed", null);
		}
		String id = WatchServer.str(p, "fencingid");
		Fence fence;
		if (id == null || id.isEmpty()) {
			fence = new Fence();
			fence.fencingid = watch.newId();
		} else {
			fence = fences.get(id);
			if (fence == null) {
				return WatchServer.reply(2, "no such fence", null);
			}
		}
		Set<String> devices = new LinkedHashSet<>();
		devices.add(terminalid);
		String chosen = WatchServer.str(p, "terminalids");
		if (chosen != null) {
			for (String one : chosen.split(",")) {
				if (!one.trim().isEmpty()) {
					devices.add(one.trim());
				}
			}
		}
		for (String device : devices) {
			if (!fence.terminalids.contains(device) && count(device) >= MAX_PER_DEVICE) {
				return WatchServer.reply(4, "a device has " + MAX_PER_DEVICE + " fences already", null);
			}
		}
		fence.fencingname = name;
		fence.fencingdesc = desc;
		fence.fengcingtype = WatchServer.num(p, "fencingtype");
		fence.notice = WatchServer.num(p, "notice");
		fence.terminalids.addAll(devices);
		fences.put(fence.fencingid, fence);
		JsonObject result = new JsonObject();
		result.addProperty("fencingid", fence.fencingid);
		return WatchServer.reply(0, "ok", result);
	}
}
