// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: input of the video log (the app sends the log itself); the app reads none of its members.
package com.home.apisdk.apiModel;

public class VideoLogsInputModel {
}
