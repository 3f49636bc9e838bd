/*
 * Turns a fetched response body into a success flag for HttpRequest.
 */
package com.braritro.net;

public interface IDataProcess {
    public boolean Process(String Data);
}
