/*
 * Checks, against the test server that ServerTest provides, that requests made through ApiClient's
 * service carry the common parameters and a signature, that the accent setting picks the lang
 * value, and that form posts arrive with their fields. Each test calls a service method
 * synchronously with execute(). It then reads what the server recorded: lastRequest for gets, and
 * the last entry of posts for form posts.
 */
package com.galbevel.newconcept.net

import com.galbevel.newconcept.App
import com.galbevel.newconcept.ServerTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest : ServerTest() {
    private val client: ApiClient.Companion = ApiClient.Companion
    /**
     * Read through a getter, so each use asks getInstance() again instead of keeping one service
     * for the test object's life.
     */
    private val service get() = client.getInstance().service

    @Test
    fun getCarriesTheCommonParametersAndSignatureAndParsesTheBooks() {
        val answer = service.getBooksData().execute().body()!!
        assertTrue(answer.isSuccess())
        assertEquals(listOf("第一册", "第二册"), answer.data!!.map { it.name })
        assertEquals("共12课", answer.data!![0].lesson_num)
        assertEquals("#3F7FBF", answer.data!![0].bg_color.startColor)

        val request = server.lastRequest
        assertEquals("api/book/list", request["path"])
        assertEquals("1.0.0", request["appversion"])
        assertEquals("0", request["apptype"])
        assertEquals(App.channel, request["channel"])
        assertEquals("en", request["lang"])
        for (name in listOf("timestamp", "brand", "model")) {
            assertTrue(name, request[name]!!.isNotEmpty())
        }
        // The signature must be exactly sixteen lowercase hex digits.
        assertTrue(request["signature"]!!.matches(Regex("[0-9a-f]{16}")))
    }

    @Test
    fun theAccentChosenGoesOutAsLang() {
        // Setting audioType to 1 is expected to send lang "am", where the first test, without this
        // setting, expects "en".
        App.audioType = 1
        service.getDailySentence().execute()
        assertEquals("am", server.lastRequest["lang"])
    }

    @Test
    fun formPostReachesTheServerSigned() {
        // The content combines a topic label and the text, joined by a colon; the server must
        // store it exactly as sent, with the Chinese intact.
        val answer = service.feedback("功能建议:more lessons", "me@example.com").execute().body()!!
        assertTrue(answer.isSuccess())
        val post = server.posts.last()
        assertEquals("api/feedback/info", post["path"])
        assertEquals("功能建议:more lessons", post["content"])
        assertEquals("me@example.com", post["contact"])
        assertTrue(post["signature"]!!.isNotEmpty())
    }
}
