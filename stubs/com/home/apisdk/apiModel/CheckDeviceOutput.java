// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: answer of CheckDevice; the app reads none of its members.
package com.home.apisdk.apiModel;

public class CheckDeviceOutput {
}
