/*
 * An IOException subtype whose getMessage returns one fixed text.
 */
package com.zalvelin.apiandmodels.rest;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
