package com.telreno.snail.model.exception;

/**
 * A failure that the server reported, with the text to show.
 */
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
