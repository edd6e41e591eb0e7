// Part of the backend stand-in (stubs/server): the promoter area's calls (promoter registration and status, merchants, protocol).
package com.tellano.yhbang.server;

final class PromoterApi {

	private PromoterApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
	}
}
