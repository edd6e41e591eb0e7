// Part of the backend stand-in (stubs/server): the mall area's calls (categories, goods lists and details, merchants, reviews).
package com.tellano.yhbang.server;

final class MallApi {

	private MallApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
	}
}
