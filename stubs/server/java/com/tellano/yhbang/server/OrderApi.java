// Part of the backend stand-in (stubs/server): the orders area's calls (orders, pay, refunds, comments, the lottery's paths).
package com.tellano.yhbang.server;

final class OrderApi {

	private OrderApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
	}
}
