// Part of the backend stand-in (stubs/server): the travel area's calls (hotels, rooms, tourism, their bookings).
package com.tellano.yhbang.server;

final class TravelApi {

	private TravelApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
	}
}
