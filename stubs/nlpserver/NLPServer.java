package nlpserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the remote NLP service, for runs and tests on this machine. It does no real
 * translation or language processing: each answer is computed from the request by simple rules.
 * It answers on the request's path alone, whatever the host, so the client's http URLs reach it
 * through the JVM's http.proxyHost and http.proxyPort settings.
 */
public class NLPServer {
	private static final String JAVA_BASE = "/api/v2/nlp";
	private static final String ASYNC = JAVA_BASE + "/translation/async";
	private static final String CONTENT = "/content";
	private static final List<String> LANGUAGES = Arrays.asList("de", "en", "es", "fr", "it", "ja");
	// The first word of each row names it; the rest are the words counted for it.
	private static final String[][] LANGUAGE_WORDS = {
			{ "en", "the", "and", "is", "of", "hello", "world", "this", "you", "good", "with" },
			{ "fr", "le", "la", "les", "et", "est", "bonjour", "monde", "je", "une", "avec" },
			{ "de", "der", "die", "das", "und", "ist", "hallo", "welt", "ich", "nicht", "mit" },
			{ "es", "el", "los", "las", "y", "hola", "mundo", "yo", "una", "con", "por" } };
	private static final String[][] INDUSTRY_WORDS = {
			{ "Finance", "bank", "banks", "loan", "loans", "stock", "stocks", "payment", "payments", "credit", "tax", "finance" },
			{ "Healthcare", "patient", "patients", "doctor", "doctors", "hospital", "health", "medicine", "clinic", "nurse" },
			{ "Technology", "software", "cloud", "computer", "computers", "data", "network", "app", "technology" },
			{ "Education", "school", "schools", "student", "students", "teacher", "course", "university", "education" } };

	private final Map<String, JSONObject> jobs = new ConcurrentHashMap<>();
	private final AtomicInteger lastJobId = new AtomicInteger();

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("NLPServer listening on port " + server.getAddress().getPort());
	}

	/**
	 * Starts a server on the port, 0 for any free one.
	 */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", new NLPServer()::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String oauth = exchange.getRequestHeaders().getFirst("Authorization");
		String serverType = "beta".equals(exchange.getRequestHeaders().getFirst("ZOHO-SERVER-TYPE")) ? "beta" : "stable";
		System.out.println(exchange.getRequestMethod() + " " + path + " "
				+ (oauth != null ? "oauth" : exchange.getRequestHeaders().containsKey("iscsignature") ? "iscsignature" : "none"));
		try {
			JSONObject params = readParams(exchange);
			if (path.equals(JAVA_BASE + "/translation/translate") || path.equals("/translate")) {
				send(exchange, 200, translate(params));
			} else if (path.equals(ASYNC)) {
				send(exchange, 200, startJob(params, oauth));
			} else if (path.startsWith(ASYNC + "/") && path.endsWith(CONTENT)) {
				JSONObject job = job(path.substring(ASYNC.length() + 1, path.length() - CONTENT.length()), oauth);
				send(exchange, 200, job.getString("content"), "text/plain; charset=utf-8");
			} else if (path.startsWith(ASYNC + "/")) {
				JSONObject job = job(path.substring(ASYNC.length() + 1), oauth);
				send(exchange, 200, new JSONObject().put("id", job.getString("id")).put("status", "completed")
						.put("mime-type", job.getString("mime-type")));
			} else if (path.equals(JAVA_BASE + "/translation/languages")) {
				send(exchange, 200, new JSONObject().put("languages", LANGUAGES));
			} else if (path.equals(JAVA_BASE + "/language_detection/detect") || path.equals("/language_detection")) {
				send(exchange, 200, detectLanguage(params));
			} else if (path.equals(JAVA_BASE + "/text_correction/check") || path.equals("/text_correction/check")) {
				send(exchange, 200, checkGrammar(params).put("server_type", serverType));
			} else if (path.equals(JAVA_BASE + "/classification/industry_classification")
					|| path.equals("/industry_classification")) {
				send(exchange, 200, classifyIndustry(params).put("server_type", serverType));
			} else {
				send(exchange, 404, new JSONObject().put("error", "no such path: " + path));
			}
		} catch (NoSuchElementException e) {
			send(exchange, 404, new JSONObject().put("error", e.getMessage()));
		} catch (IllegalArgumentException | JSONException e) {
			send(exchange, 400, new JSONObject().put("error", e.getMessage()));
		}
	}

	private static JSONObject translate(JSONObject params) {
		String target = targetLanguage(params);
		Object text = params.get("text");
		JSONArray sentences = (text instanceof JSONObject ? (JSONObject) text : new JSONObject(text.toString()))
				.getJSONArray("sentences");
		JSONArray translation = new JSONArray();
		for (int i = 0; i < sentences.length(); i++) {
			translation.put(new JSONObject().put("translate", translate(sentences.getString(i), target)));
		}
		return new JSONObject().put("translation", translation);
	}

	private static String translate(String sentence, String target) {
		return sentence.trim().isEmpty() ? sentence : "[" + target + "] " + sentence;
	}

	private static String targetLanguage(JSONObject params) {
		String target = params.optString("target_language");
		if (!LANGUAGES.contains(target)) {
			throw new IllegalArgumentException("unsupported target_language: " + target);
		}
		return target;
	}

	/**
	 * Translates the uploaded file line by line and keeps it, with the caller's OAuth token if any.
	 */
	private JSONObject startJob(JSONObject params, String oauth) {
		String target = targetLanguage(params);
		String fileName = params.getString("filename");
		List<String> lines = new ArrayList<>();
		for (String line : params.getString("file").split("\n", -1)) {
			lines.add(translate(line, target));
		}
		String id = String.valueOf(lastJobId.incrementAndGet());
		jobs.put(id, new JSONObject().put("id", id).put("content", String.join("\n", lines))
				.put("mime-type", fileName.substring(fileName.lastIndexOf('.') + 1)).put("oauth", oauth));
		return new JSONObject().put("id", id).put("status", "completed");
	}

	private JSONObject job(String id, String oauth) {
		JSONObject job = jobs.get(id);
		if (job == null || (job.has("oauth") && !job.getString("oauth").equals(oauth))) {
			throw new NoSuchElementException("no such job: " + id);
		}
		return job;
	}

	private static JSONObject detectLanguage(JSONObject params) {
		if (params.has("sentences")) {
			JSONArray sentences = params.getJSONArray("sentences");
			JSONArray languages = new JSONArray();
			for (int i = 0; i < sentences.length(); i++) {
				languages.put(mostMatches(sentences.getString(i), LANGUAGE_WORDS, "unknown"));
			}
			return new JSONObject().put("languages", languages);
		}
		return new JSONObject().put("language", mostMatches(params.getString("text"), LANGUAGE_WORDS, "unknown"));
	}

	/**
	 * Flags each word written twice in a row; the suggestion is the sentence without the repeats.
	 */
	private static JSONObject checkGrammar(JSONObject params) {
		JSONArray sentences = params.getJSONArray("sentences");
		JSONArray corrections = new JSONArray();
		for (int i = 0; i < sentences.length(); i++) {
			String[] words = sentences.getString(i).trim().split("\\s+");
			StringBuilder suggestion = new StringBuilder(words[0]);
			List<String> repeats = new ArrayList<>();
			for (int j = 1; j < words.length; j++) {
				if (words[j].equalsIgnoreCase(words[j - 1])) {
					repeats.add(words[j]);
				} else {
					suggestion.append(' ').append(words[j]);
				}
			}
			for (String word : repeats) {
				corrections.put(new JSONObject().put("sentence", i).put("word", word).put("suggestion", suggestion.toString()));
			}
		}
		return new JSONObject().put("corrections", corrections);
	}

	private static JSONObject classifyIndustry(JSONObject params) {
		String data = params.optString("data");
		if (data.trim().isEmpty()) {
			throw new IllegalArgumentException("data is empty");
		}
		return new JSONObject().put("industry", mostMatches(data, INDUSTRY_WORDS, "Other"))
				.put("language", params.optString("accept_language", "en"));
	}

	/**
	 * The name of the row with most of its words in the text, the first on a tie, or none.
	 */
	private static String mostMatches(String text, String[][] rows, String none) {
		String best = none;
		int bestCount = 0;
		for (String[] row : rows) {
			List<String> rowWords = Arrays.asList(row).subList(1, row.length);
			int count = 0;
			for (String word : text.toLowerCase().split("[^\\p{L}]+")) {
				count += rowWords.contains(word) ? 1 : 0;
			}
			if (count > bestCount) {
				best = row[0];
				bestCount = count;
			}
		}
		return best;
	}

	/**
	 * Reads a JSON, form or multipart body into one object; an uploaded file's name goes under
	 * "filename".
	 */
	private static JSONObject readParams(HttpExchange exchange) throws IOException {
		String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			byte[] buffer = new byte[8192];
			for (int read; (read = in.read(buffer)) != -1;) {
				received.write(buffer, 0, read);
			}
		}
		String body = new String(received.toByteArray(), StandardCharsets.UTF_8);
		JSONObject params = new JSONObject();
		if (type.startsWith("application/json")) {
			return new JSONObject(body);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
			for (String part : body.split(Pattern.quote(boundary))) {
				int headersEnd = part.indexOf("\r\n\r\n");
				if (headersEnd >= 0) {
					String headers = part.substring(0, headersEnd);
					params.put(attribute(headers, "name"), part.substring(headersEnd + 4, part.length() - 2));
					params.putOpt("filename", attribute(headers, "filename"));
				}
			}
		} else if (!body.isEmpty()) {
			for (String pair : body.split("&")) {
				String[] nameValue = pair.split("=", 2);
				params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static String attribute(String headers, String name) {
		Matcher matcher = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return matcher.find() ? matcher.group(1) : null;
	}

	private static void send(HttpExchange exchange, int status, JSONObject answer) throws IOException {
		send(exchange, status, answer.toString(), "application/json; charset=utf-8");
	}

	private static void send(HttpExchange exchange, int status, String body, String contentType) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
