// Replacement for the maker's SDK model (not served by any registry), written from the app's callers: input of isRegistrationEnabled.
package com.home.apisdk.apiModel;

public class IsRegistrationEnabledInputModel {
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
