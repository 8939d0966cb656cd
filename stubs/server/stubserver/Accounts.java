/*
 * The accounts part of the watch service's stand-in: SMS codes, registering, changing a password
 * and sending a forgotten one by SMS. Logging in is WatchServer's own.
 */
package stubserver;

import static stubserver.WatchServer.reply;
import static stubserver.WatchServer.str;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class Accounts {
	private final SecureRandom random = new SecureRandom();
	/** phone -> the last code sent to it */
	private final Map<String, String> codes = new HashMap<>();

	public Accounts(WatchServer watch) {
		watch.request("getvalidcode", p -> {
			String phone = str(p, "phone");
			if (watch.users.containsKey(phone)) {
				return reply(2, "already registered", null);
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			watch.sendSms(phone, "Your registration code: " + code);
			return reply(0, "ok", null);
		});
		watch.request("register", p -> {
			String username = str(p, "username");
			String code = codes.get(username);
			if (watch.users.containsKey(username)) {
				return reply(2, "already registered", null);
			}
			if (code == null || !code.equals(str(p, "validcode"))) {
				return reply(6, "wrong code", null);
			}
			codes.remove(username);
			watch.addUser(username, str(p, "password"));
			return reply(0, "ok", null);
		});
		watch.userRequest("updateuser", (user, p) -> {
			if (!user.userid.equals(str(p, "userid"))) {
				return reply(WatchServer.NOT_LOGGED_IN, "not logged in", null);
			}
			if (!user.password.equals(str(p, "oldpassword"))) {
				return reply(1, "wrong old password", null);
			}
			user.password = str(p, "newpassword");
			return reply(0, "ok", null);
		});
		watch.request("getpassword", p -> {
			WatchServer.User user = watch.users.get(str(p, "phone"));
			if (user == null) {
				return reply(1, "not registered", null);
			}
			watch.sendSms(user.username, "Account: " + user.username + " password: " + user.password);
			return reply(0, "ok", null);
		});
	}
}
