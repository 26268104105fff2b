// Stand-in for the app's dictionary server, which can't be had: a plain JDK HTTP server on
// 127.0.0.1 that answers the paths the app requests (AppUtils.buildUrl) from the StarDict
// dictionaries in stubs/server/dicts/<id>/<id>.ifo|.idx|.dict, reading them on each request:
//   /dictboxapp/langs_have_offline_dicts.json          {"langs":[{"code","name"}]}
//   /dictboxapp/offline_dicts.json?lang=                 {"dicts":[{"id","name","url","default"}]}
//   /dictboxapp/dicts/<id>.zip                           the dictionary's folder, zipped on request
//   /dictboxapp/online_dicts.json?lang=, /dictboxapp/word?dict=&w=   online dictionaries: a word's page
//   /dictboxapp/appconfig_3.json                         the app config (online dicts, sound address)
//   /dictboxapp/sound?lang=&w=                           a WAV tone sequence made from the word
//   /dictboxapp/translate_model?from=&to=                "word<TAB>meaning" lines of the pair
//   /translate_a/t?sl=&tl=&q=                            translation stand-in: ["text"], word by word
//   /spell/spelljs.php?dict=&w=                          spell stand-in: dictionary words close to w
// Not part of the app. Start: java stubs/server/dictserver/DictServer.java [port, default 8080] [dicts folder]
package dictserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DictServer {
    private final HttpServer server;
    private final File dictsDir;

    private DictServer(int port, File dictsDir) throws IOException {
        this.dictsDir = dictsDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static DictServer start(int port, File dictsDir) throws IOException {
        return new DictServer(port, dictsDir);
    }

    public static void main(String[] args) throws IOException {
        DictServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/server/dicts"));
        System.out.println("Dictionary server on " + s.baseUrl() + " serving " + s.dictsDir);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** One StarDict dictionary: its header and its words with their meanings, in index order. */
    static class Dict {
        String id, name, from, to;
        File dir;
        Map<String, String> words = new LinkedHashMap<>();
    }

    List<Dict> dicts() throws IOException {
        List<Dict> dicts = new ArrayList<>();
        File[] dirs = dictsDir.listFiles(File::isDirectory);
        dirs = dirs != null ? dirs : new File[0];
        Arrays.sort(dirs);
        for (File dir : dirs) {
            File ifo = new File(dir, dir.getName() + ".ifo");
            if (!ifo.isFile()) {
                continue;
            }
            Dict d = new Dict();
            d.id = dir.getName();
            d.dir = dir;
            Map<String, String> info = new HashMap<>();
            for (String line : Files.readAllLines(ifo.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    info.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            d.name = info.getOrDefault("bookname", d.id);
            d.from = info.getOrDefault("sourcelang", "");
            d.to = info.getOrDefault("targetlang", "");
            ByteBuffer idx = ByteBuffer.wrap(Files.readAllBytes(new File(dir, d.id + ".idx").toPath()));
            byte[] data = Files.readAllBytes(new File(dir, d.id + ".dict").toPath());
            boolean wide = "64".equals(info.get("idxoffsetbits"));
            while (idx.hasRemaining()) {
                int start = idx.position();
                while (idx.get() != 0) {
                }
                String word = new String(idx.array(), start, idx.position() - start - 1, StandardCharsets.UTF_8);
                int offset = (int) (wide ? idx.getLong() : idx.getInt() & 0xffffffffL);
                int size = idx.getInt();
                d.words.put(word, new String(data, offset, size, StandardCharsets.UTF_8));
            }
            dicts.add(d);
        }
        return dicts;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + server.getAddress().getPort());
            if (path.equals("/dictboxapp/langs_have_offline_dicts.json")) {
                TreeSet<String> codes = new TreeSet<>();
                for (Dict d : dicts()) {
                    codes.add(d.from);
                    codes.add(d.to);
                }
                codes.remove("");
                List<String> langs = new ArrayList<>();
                for (String code : codes) {
                    langs.add("{\"code\":" + json(code) + ",\"name\":"
                            + json(new Locale(code).getDisplayLanguage(Locale.ENGLISH)) + "}");
                }
                send(ex, 200, "application/json", "{\"langs\":[" + String.join(",", langs) + "]}");
            } else if (path.equals("/dictboxapp/offline_dicts.json")) {
                String lang = q.getOrDefault("lang", "");
                List<String> items = new ArrayList<>();
                for (Dict d : dicts()) {
                    if (lang.equals(d.from) || lang.equals(d.to)) {
                        // The default dictionaries are those between the language and English.
                        boolean isDefault = new TreeSet<>(List.of(d.from, d.to)).equals(new TreeSet<>(List.of(lang, "en")));
                        items.add("{\"id\":" + json(d.id) + ",\"name\":" + json(d.name) + ",\"url\":"
                                + json("/dictboxapp/dicts/" + d.id + ".zip") + ",\"default\":" + isDefault + "}");
                    }
                }
                send(ex, 200, "application/json", "{\"dicts\":[" + String.join(",", items) + "]}");
            } else if (path.startsWith("/dictboxapp/dicts/") && path.endsWith(".zip")) {
                String id = path.substring("/dictboxapp/dicts/".length(), path.length() - ".zip".length());
                for (Dict d : dicts()) {
                    if (d.id.equals(id)) {
                        send(ex, 200, "application/zip", zip(d.dir));
                        return;
                    }
                }
                send(ex, 404, "text/plain", "No dictionary " + id);
            } else if (path.equals("/dictboxapp/online_dicts.json")) {
                send(ex, 200, "application/json", "{\"online-dicts\":" + onlineDicts(base, q.get("lang")) + "}");
            } else if (path.equals("/dictboxapp/word")) {
                for (Dict d : dicts()) {
                    String meaning = d.id.equals(q.get("dict")) ? find(d, q.getOrDefault("w", "")) : null;
                    if (meaning != null) {
                        send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>" + html(q.get("w")) + "</h3><p>"
                                + html(meaning) + "</p><p><i>" + html(d.name) + "</i></p></body></html>");
                        return;
                    }
                }
                send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>");
            } else if (path.equals("/dictboxapp/appconfig_3.json")) {
                send(ex, 200, "application/json", "{\"config-id\":" + json("local-" + q.get("swidth") + "x" + q.get("sheight"))
                        + ",\"online-dicts\":" + onlineDicts(base, null)
                        + ",\"general-sound-url-and-langs\":{\"url\":" + json(base + "/dictboxapp/sound?&lang=__LANG__&w=__WORD__")
                        + "},\"sound_urls_and_langs\":{},\"db-more-apps\":[]}");
            } else if (path.equals("/dictboxapp/sound")) {
                send(ex, 200, "audio/wav", wav(q.getOrDefault("w", "")));
            } else if (path.equals("/dictboxapp/translate_model")) {
                StringBuilder model = new StringBuilder();
                for (Dict d : dicts()) {
                    if (d.from.equals(q.get("from")) && d.to.equals(q.get("to"))) {
                        for (Map.Entry<String, String> e : d.words.entrySet()) {
                            model.append(e.getKey()).append('\t').append(e.getValue().replaceAll("\\s+", " ")).append('\n');
                        }
                    }
                }
                send(ex, model.length() > 0 ? 200 : 404, "text/plain; charset=utf-8", model.toString());
            } else if (path.equals("/translate_a/t")) {
                List<String> out = new ArrayList<>();
                boolean known = false;
                for (String word : q.getOrDefault("q", "").trim().split("\\s+")) {
                    String meaning = null;
                    for (Dict d : dicts()) {
                        if (meaning == null && d.from.equals(q.get("sl")) && d.to.equals(q.get("tl"))) {
                            meaning = find(d, word);
                        }
                    }
                    known |= meaning != null;
                    out.add(meaning != null ? meaning.split("[،,;.]")[0].trim() : word);
                }
                send(ex, 200, "application/json", known ? "[" + json(String.join(" ", out)) + "]" : "[]");
            } else if (path.equals("/spell/spelljs.php")) {
                String w = q.getOrDefault("w", "").toLowerCase(Locale.ROOT);
                TreeSet<String> close = new TreeSet<>();
                for (Dict d : dicts()) {
                    for (String word : d.from.equals(q.getOrDefault("dict", "en")) ? d.words.keySet() : List.<String>of()) {
                        if (distance(word.toLowerCase(Locale.ROOT), w) <= 2) {
                            close.add(word.toLowerCase(Locale.ROOT));
                        }
                    }
                }
                List<String> sorted = new ArrayList<>(close);
                sorted.sort((a, b) -> distance(a, w) - distance(b, w));
                StringBuilder links = new StringBuilder();
                for (String word : sorted) {
                    links.append("<a href=\"#\">").append(html(word)).append("</a><br>");
                }
                send(ex, 200, "text/javascript; charset=utf-8",
                        "document.getElementById('spellSug').innerHTML = '" + links + "';");
            } else {
                send(ex, 404, "text/plain", "Not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /** The online dictionaries (all, or those of a language): each dictionary's word pages here. */
    private String onlineDicts(String base, String lang) throws IOException {
        List<String> items = new ArrayList<>();
        for (Dict d : dicts()) {
            if (lang == null || lang.equals(d.from) || lang.equals(d.to)) {
                items.add("{\"title\":" + json(d.name) + ",\"url\":"
                        + json(base + "/dictboxapp/word?&dict=" + d.id + "&w=__WORD__") + "}");
            }
        }
        return "[" + String.join(",", items) + "]";
    }

    private static String find(Dict d, String word) {
        for (Map.Entry<String, String> e : d.words.entrySet()) {
            if (e.getKey().equalsIgnoreCase(word)) {
                return e.getValue();
            }
        }
        return null;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addToZip(out, dir, dir.getName());
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            Arrays.sort(children);
            for (File child : children) {
                addToZip(out, child, name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        out.write(Files.readAllBytes(file.toPath()));
        out.closeEntry();
    }

    /** 8 kHz 8-bit mono: a tenth of a second of tone per letter, its pitch from the letter. */
    private static byte[] wav(String word) {
        int rate = 8000, perLetter = rate / 10;
        byte[] samples = new byte[Math.max(1, word.length()) * perLetter];
        for (int i = 0; i < samples.length; i++) {
            char c = word.isEmpty() ? 'a' : word.charAt(i / perLetter);
            double hz = 300 + 20 * (Character.toLowerCase(c) % 32);
            samples[i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate));
        }
        ByteBuffer b = ByteBuffer.allocate(44 + samples.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(samples.length).put(samples);
        return b.array();
    }

    private static int distance(String a, String b) {
        int[] prev = new int[b.length() + 1], cur = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            cur[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                cur[j] = Math.min(Math.min(cur[j - 1], prev[j]) + 1, prev[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
            }
            int[] t = prev;
            prev = cur;
            cur = t;
        }
        return prev[b.length()];
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String json(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(s).toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static String html(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
