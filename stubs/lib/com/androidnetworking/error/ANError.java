// Stand-in for the Fast Android Networking library: the error handed to a listener's onError.
package com.androidnetworking.error;

/**
 * The cause is always set; its own cause is what went wrong underneath: the IOException of a
 * failed connection, the exception of a failed parse, or null for an error status of the server.
 */
public class ANError extends Exception {

    public ANError(String errorDetail, Throwable reason) {
        super(errorDetail, new Exception(errorDetail, reason));
    }
}
