// Stand-in for the ShareSDK share service: the Laiwang platform, known only by its name.
package com.example.sharetest;

public class Laiwang {
	public static final String NAME = "Laiwang";
}
