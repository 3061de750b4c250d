package com.galbevel.newconcept

import com.google.gson.JsonObject
import stubs.server.StubServer

/**
 * Takes [key] out of the data the server stand-in holds, so the requests that read it fail;
 * the function returned puts it back.
 */
fun StubServer.takeData(key: String): () -> Unit {
    val data = StubServer::class.java.getDeclaredField("data").apply { isAccessible = true }.get(this) as JsonObject
    val value = data.remove(key)
    return { data.add(key, value) }
}
