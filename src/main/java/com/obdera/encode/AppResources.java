/*
 * Holds compile-time resource id constants; StringRes exposes the app name string id.
 */
package com.obdera.encode;

/**
 * 资源常量
 * 
 */
public final class AppResources {

	public final static class StringRes {
		/**
		 * app名称的资源id
		 */
		public final static int app_name = 2131886189;

		private StringRes() {
		}
	}

	private AppResources() {
	}
}
