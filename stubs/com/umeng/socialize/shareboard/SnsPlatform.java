/* Stand-in for the Umeng share SDK's share-board entry (not the real library); the app only passes it on. */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
