package com.d.a.b.a;

/**
 * A request whose response is a ServerJsonMessage.
 */
public abstract class ServerJsonRequest extends ServerRequest {
}
