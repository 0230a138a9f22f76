package com.elnerio.android.lib.util;

/**
 * External storage access asked for by ExternalPreferences.
 */
enum StorageAccess {
	Available, Writeable
}
