// Part of the backend stand-in (stubs/server): the home services area's calls (car services, housekeeping, their bookings).
package com.tellano.yhbang.server;

final class HomeServiceApi {

	private HomeServiceApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
		CarApi.register(); // last: it takes over baojie_submit_order for the rental order
	}
}
