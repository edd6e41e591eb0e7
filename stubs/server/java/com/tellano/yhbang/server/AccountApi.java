// Part of the backend stand-in (stubs/server): the account area's calls (login, registration and its SMS code, profile, addresses, favourites, feedback, uploads).
package com.tellano.yhbang.server;

final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		// The area's helper registers its handlers here: StubServer.on("key", req -> ...).
	}
}
