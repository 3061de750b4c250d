package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on 127.0.0.1 that answers
 * every endpoint of the app's ApiService from server-data.json, computing each answer from the
 * request (ids, paging, the word asked) and the data. POSTs (feedback, correction) are kept in
 * {@link #posts}. It also serves the files its answers name: audio, images, the update package and
 * the outside dictionary pages. A request without the `signature` parameter gets an error answer.
 */
public final class StubServer {
    public static final int OK = 0;
    public static final int UNSIGNED = 401;
    public static final int NOT_FOUND = 404;

    private final JsonObject data;
    private final HttpServer http;
    /** Each POST received: its query and form parameters, with its path under "path". */
    public final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<>());
    /** The last request's query and form parameters, with its path under "path". */
    public volatile Map<String, String> lastRequest = Collections.emptyMap();

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/server-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0 picks a free one). */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    /** The data the answers come from; a change shows in the next answers. */
    public JsonObject data() {
        return data;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("files/") || path.startsWith("dict/") || path.endsWith(".html")) {
                serveFile(exchange, path);
                return;
            }
            boolean post = "POST".equals(exchange.getRequestMethod());
            Map<String, String> form = post ? parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)) : params;
            Map<String, String> request = new LinkedHashMap<>(params);
            request.putAll(form);
            request.put("path", path);
            lastRequest = request;
            JsonObject answer;
            if (!params.containsKey("signature")) {
                answer = error(UNSIGNED, "missing signature");
            } else {
                if (post) {
                    posts.add(request);
                }
                answer = answer(path, params, form);
            }
            send(exchange, 200, "application/json; charset=utf-8", relocate(answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject answer(String path, Map<String, String> q, Map<String, String> form) {
        switch (path) {
            case "api/app/config":
                return ok(data.get("config"));
            case "api/app/newversion": {
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                boolean newer = compareVersions(version.get("new_version").getAsString(), q.getOrDefault("appversion", "0")) > 0;
                version.addProperty("has_new", newer ? 1 : 0);
                return ok(version);
            }
            case "api/app/dailySentence":
                return ok(data.get("daily"));
            case "api/book/list":
                return ok(books());
            case "api/lesson/list": {
                JsonArray lessons = lessons(intParam(q, "book_id"));
                return lessons == null ? notFound("book") : ok(page(lessons, intParam(q, "page"), intParam(q, "limit")));
            }
            case "api/lesson/alllist": {
                JsonArray lessons = lessons(intParam(q, "book_id"));
                return lessons == null ? notFound("book") : ok(lessons);
            }
            case "api/lesson/info":
                return lessonInfo(intParam(q, "id"));
            case "api/sentence/list": {
                JsonObject lesson = lesson(intParam(q, "lesson_id"));
                return lesson == null ? notFound("lesson") : ok(page(sentences(lesson), intParam(q, "page"), intParam(q, "limit")));
            }
            case "api/word/list": {
                JsonObject lesson = lesson(intParam(q, "lesson_id"));
                return lesson == null ? notFound("lesson") : ok(page(words(lesson), intParam(q, "page"), intParam(q, "limit")));
            }
            case "api/word/alllist":
                return allWords(intParam(q, "book_id"));
            case "api/exam/word":
            case "api/exam/sentence": {
                JsonObject lesson = lesson(intParam(q, "lesson_id"));
                String key = path.endsWith("word") ? "word_exam" : "sentence_exam";
                return lesson == null ? notFound("lesson") : ok(lesson.get(key));
            }
            case "api/irregular_word/alllist":
                return ok(irregularWords());
            case "api/question/list":
                return ok(data.get("questions"));
            case "api/feedback/info":
            case "api/correction/info":
                return form.getOrDefault("content", "").isEmpty() ? error(400, "empty content") : ok(new JsonPrimitive("ok"));
            case "word/dict_word/info": {
                JsonElement entry = data.getAsJsonObject("dictionary").get(q.getOrDefault("word", "").toLowerCase());
                return entry == null ? notFound("word") : ok(entry);
            }
            case "word/you_dao_word/info":
                return translate(q.getOrDefault("word", "").toLowerCase());
            case "word/online_dict_word/platform_list":
                return ok(data.get("platforms"));
            case "word/online_dict_word/info": {
                String type = q.getOrDefault("type", "");
                for (JsonElement platform : data.getAsJsonArray("platforms")) {
                    if (platform.getAsJsonObject().get("type").getAsString().equals(type)) {
                        JsonObject page = new JsonObject();
                        page.addProperty("page_url", "dict/" + type + "/" + q.getOrDefault("word", "") + ".html");
                        return ok(page);
                    }
                }
                return notFound("platform");
            }
            default:
                return notFound("path " + path);
        }
    }

    private JsonArray books() {
        JsonArray books = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("books")) {
            JsonObject book = element.getAsJsonObject().deepCopy();
            book.addProperty("lesson_num", "共" + book.remove("lessons").getAsJsonArray().size() + "课");
            books.add(book);
        }
        return books;
    }

    private JsonObject book(int id) {
        for (JsonElement element : data.getAsJsonArray("books")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The book's lessons as the app's CourseBean, or null for an unknown book. */
    private JsonArray lessons(int bookId) {
        JsonObject book = book(bookId);
        if (book == null) {
            return null;
        }
        JsonArray lessons = new JsonArray();
        JsonArray source = book.getAsJsonArray("lessons");
        for (int i = 0; i < source.size(); i++) {
            lessons.add(lessonBean(bookId, i, source.get(i).getAsJsonObject()));
        }
        return lessons;
    }

    private static int lessonId(int bookId, int index) {
        return bookId * 100 + index + 1;
    }

    private JsonObject lesson(int lessonId) {
        JsonObject book = book(lessonId / 100);
        int index = lessonId % 100 - 1;
        if (book == null || index < 0 || index >= book.getAsJsonArray("lessons").size()) {
            return null;
        }
        JsonObject lesson = book.getAsJsonArray("lessons").get(index).getAsJsonObject().deepCopy();
        lesson.addProperty("id", lessonId);
        return lesson;
    }

    private JsonObject lessonBean(int bookId, int index, JsonObject source) {
        JsonObject bean = new JsonObject();
        int id = lessonId(bookId, index);
        int sentences = source.getAsJsonArray("sentences").size();
        bean.addProperty("id", id);
        bean.addProperty("book_id", bookId);
        bean.addProperty("no", index + 1);
        bean.add("en_title", source.get("en_title"));
        bean.add("cn_title", source.get("cn_title"));
        bean.add("en_question", source.get("en_question"));
        bean.add("cn_question", source.get("cn_question"));
        for (String accent : new String[]{"en", "am"}) {
            bean.addProperty(accent + "_audio", "files/audio/lesson-" + id + "-" + accent + ".mp3");
            // The recording: the title (0-2 s), the question (2-4 s), then 3 s a sentence.
            bean.addProperty(accent + "_title_start", 0f);
            bean.addProperty(accent + "_title_end", 2f);
            bean.addProperty(accent + "_question_start", 2f);
            bean.addProperty(accent + "_question_end", 4f);
            bean.addProperty(accent + "_last_start", 4f + 3f * (sentences - 1));
        }
        return bean;
    }

    private JsonArray sentences(JsonObject lesson) {
        JsonArray sentences = new JsonArray();
        JsonArray source = lesson.getAsJsonArray("sentences");
        int lessonId = lesson.get("id").getAsInt();
        for (int i = 0; i < source.size(); i++) {
            JsonArray pair = source.get(i).getAsJsonArray();
            JsonObject sentence = new JsonObject();
            float start = 4f + 3f * i;
            sentence.addProperty("id", lessonId * 100 + i + 1);
            sentence.addProperty("lesson_id", lessonId);
            sentence.add("en_content", pair.get(0));
            sentence.add("cn_content", pair.get(1));
            sentence.addProperty("audio_start_time", start);
            sentence.addProperty("en_audio_start_time", start);
            sentence.addProperty("am_audio_end_time", start + 3f);
            sentence.addProperty("en_audio_end_time", start + 3f);
            sentence.addProperty("order", i + 1);
            sentences.add(sentence);
        }
        return sentences;
    }

    private JsonArray words(JsonObject lesson) {
        JsonArray words = new JsonArray();
        JsonArray source = lesson.getAsJsonArray("words");
        int lessonId = lesson.get("id").getAsInt();
        for (int i = 0; i < source.size(); i++) {
            JsonArray row = source.get(i).getAsJsonArray();
            String word = row.get(0).getAsString();
            JsonObject bean = new JsonObject();
            bean.addProperty("id", lessonId * 100 + i + 1);
            bean.addProperty("lesson_id", lessonId);
            bean.addProperty("en_content", word);
            bean.add("cn_content", row.get(1));
            bean.add("en_phonogram", row.get(2));
            bean.add("am_phonogram", row.get(3));
            bean.addProperty("en_audio", "files/audio/word-" + word + "-en.mp3");
            bean.addProperty("am_audio", "files/audio/word-" + word + "-am.mp3");
            bean.addProperty("orders", i + 1);
            bean.addProperty("update_time", 0);
            bean.addProperty("lesson_no", lessonId % 100);
            words.add(bean);
        }
        return words;
    }

    private JsonObject allWords(int bookId) {
        JsonObject book = book(bookId);
        if (book == null) {
            return notFound("book");
        }
        JsonArray groups = new JsonArray();
        for (int i = 0; i < book.getAsJsonArray("lessons").size(); i++) {
            JsonObject group = new JsonObject();
            group.addProperty("lesson_no", i + 1);
            group.add("list", words(lesson(lessonId(bookId, i))));
            groups.add(group);
        }
        return ok(groups);
    }

    private JsonObject lessonInfo(int lessonId) {
        if (lesson(lessonId) == null) {
            return notFound("lesson");
        }
        JsonObject info = new JsonObject();
        int bookId = lessonId / 100;
        int index = lessonId % 100 - 1;
        JsonArray lessons = lessons(bookId);
        info.add("last_lesson", index > 0 ? lessons.get(index - 1) : JsonNull.INSTANCE);
        info.add("next_lesson", index + 1 < lessons.size() ? lessons.get(index + 1) : JsonNull.INSTANCE);
        return ok(info);
    }

    private JsonArray irregularWords() {
        JsonArray groups = new JsonArray();
        String[] fields = {"prototype", "past_tense", "past_participle", "cn_translate", "en_ph", "en_past_tense_ph",
                "en_past_participle_ph", "am_ph", "am_past_tense_ph", "am_past_participle_ph"};
        for (JsonElement element : data.getAsJsonArray("irregular_words")) {
            JsonObject group = element.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement row : group.getAsJsonArray("list")) {
                JsonObject word = new JsonObject();
                for (int i = 0; i < fields.length; i++) {
                    word.add(fields[i], row.getAsJsonArray().get(i));
                }
                for (String accent : new String[]{"en", "am"}) {
                    word.addProperty(accent + "_audio", "files/audio/word-" + word.get("prototype").getAsString() + "-" + accent + ".mp3");
                    word.addProperty(accent + "_past_tense_audio", "files/audio/word-" + word.get("past_tense").getAsString() + "-" + accent + ".mp3");
                    word.addProperty(accent + "_past_participle_audio", "files/audio/word-" + word.get("past_participle").getAsString() + "-" + accent + ".mp3");
                }
                list.add(word);
            }
            JsonObject out = new JsonObject();
            out.add("form_title", group.get("form_title"));
            out.add("form_desc", group.get("form_desc"));
            out.add("list", list);
            groups.add(out);
        }
        return groups;
    }

    /** A short translation of a word (the long-press look-up): from the lessons' words, else the dictionary. */
    private JsonObject translate(String word) {
        for (JsonElement book : data.getAsJsonArray("books")) {
            JsonArray lessons = book.getAsJsonObject().getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                for (JsonElement row : words(lesson(lessonId(book.getAsJsonObject().get("id").getAsInt(), i)))) {
                    JsonObject bean = row.getAsJsonObject();
                    if (bean.get("en_content").getAsString().equalsIgnoreCase(word)) {
                        return ok(translation(word, bean.get("en_phonogram"), bean.get("am_phonogram"), bean.get("cn_content").getAsString()));
                    }
                }
            }
        }
        JsonObject entry = data.getAsJsonObject("dictionary").getAsJsonObject(word);
        if (entry == null) {
            return notFound("word");
        }
        JsonObject ec = entry.getAsJsonObject("ec");
        return ok(translation(word, ec.get("en_ph"), ec.get("am_ph"), ec.getAsJsonArray("parts").get(0).getAsString()));
    }

    private JsonObject translation(String word, JsonElement enPh, JsonElement amPh, String meaning) {
        JsonObject bean = new JsonObject();
        bean.addProperty("id", Math.abs((long) word.hashCode()));
        bean.addProperty("word", word);
        bean.addProperty("trans", meaning);
        bean.addProperty("type", 1);
        bean.add("en_ph", enPh);
        bean.add("am_ph", amPh);
        for (String accent : new String[]{"en", "am"}) {
            bean.addProperty(accent + "_audio", "files/audio/word-" + word + "-" + accent + ".mp3");
            bean.addProperty(accent + "_audio_url", "files/audio/word-" + word + "-" + accent + ".mp3");
        }
        JsonObject part = new JsonObject();
        int dot = meaning.indexOf('.');
        part.addProperty("part", dot > 0 ? meaning.substring(0, dot + 1) : "");
        JsonArray means = new JsonArray();
        means.add(meaning.substring(dot + 1).trim());
        part.add("means", means);
        JsonArray parts = new JsonArray();
        parts.add(part);
        bean.add("parts", parts);
        return bean;
    }

    private static JsonArray page(JsonArray all, int page, int limit) {
        JsonArray out = new JsonArray();
        int from = Math.max(page - 1, 0) * limit;
        for (int i = from; limit > 0 && i < Math.min(all.size(), from + limit); i++) {
            out.add(all.get(i));
        }
        return limit > 0 ? out : all;
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        if (path.endsWith(".png")) {
            // A plain placeholder: one solid colour, taken from the file name.
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x3F51B5 ^ (path.hashCode() & 0x7F7F7F);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            send(exchange, 200, "image/png", out.toByteArray());
        } else if (path.endsWith(".html")) {
            String title = path.substring(path.lastIndexOf('/') + 1, path.length() - 5);
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + path + "</p></body></html>";
            send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith(".mp3")) {
            send(exchange, 200, "audio/mpeg", new byte[1024]);
        } else if (path.endsWith(".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", new byte[64 * 1024]);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Makes the answer's file paths ("files/...", "dict/...") absolute on this server. */
    private JsonElement relocate(JsonElement element) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                entry.setValue(relocate(entry.getValue()));
            }
        } else if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, relocate(array.get(i)));
            }
        } else if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            String value = element.getAsString();
            if (value.startsWith("files/") || value.startsWith("dict/")) {
                return new JsonPrimitive(baseUrl() + value);
            }
        }
        return element;
    }

    private JsonObject ok(JsonElement payload) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", OK);
        answer.addProperty("msg", "ok");
        answer.add("data", payload == null ? JsonNull.INSTANCE : payload.deepCopy());
        return answer;
    }

    private static JsonObject error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", message);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    private static JsonObject notFound(String what) {
        return error(NOT_FOUND, "no such " + what);
    }

    private static int intParam(Map<String, String> params, String name) {
        try {
            return Integer.parseInt(params.getOrDefault(name, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
