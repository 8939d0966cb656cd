/*
 * Starts the stand-ins for the watch service's server and for the carrier's balance service on
 * this machine: mvn -q test-compile exec:java [-Dexec.args="8080 8081"].
 */
package stubserver;

public class StubServers {
	public final WatchServer watch;
	public final CarrierServer carrier;

	public StubServers(int watchPort, int carrierPort) throws Exception {
		watch = new WatchServer(watchPort);
		carrier = new CarrierServer(carrierPort);
		// Each part of the service adds its requests and tester actions.
		new Accounts(watch);
		new Devices(watch);
		new Alarms(watch);
		new Fences(watch);
		new Messages(watch);
		new Steps(watch);
		watch.start();
		carrier.start();
	}

	public void stop() {
		watch.stop();
		carrier.stop();
	}

	public static void main(String[] args) throws Exception {
		int watchPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		int carrierPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
		new StubServers(watchPort, carrierPort);
		System.out.println("watch server on http://127.0.0.1:" + watchPort + "/ , carrier on http://127.0.0.1:" + carrierPort + "/inter");
	}
}
