// Stand-in for the app's content servers: the picture host (root "img" of hosts.json: news
// pictures, topic headers, menu icons). GET {folder}/{name}, for each folder that the data folder's
// addresses on that host use, answers a picture for every address that a record names (any *.json
// file holding the full https:// address): a small PNG whose colour is computed from the address,
// so different pictures differ. Other addresses get the usual JSON failure (404, "图片不存在"),
// which no image decoder takes for a picture.
package server;

import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ImageModule implements Module {
    private static final int WIDTH = 64;
    private static final int HEIGHT = 48;

    @Override
    public void register(ContentServer server, final Store store) {
        Handler picture = new Handler() {
            @Override
            public JsonElement handle(Request req) throws Exception {
                String address = "https://" + req.host + "/" + req.path;
                if (!named(store.getDataDir(), address)) {
                    return Reply.fail(404, "图片不存在");
                }
                req.answerRaw("image/png", png(address.hashCode()));
                return null;
            }
        };
        for (String folder : folders(store)) {
            server.route("img", "GET", folder + "/{name}", null, picture);
        }
    }

    /** The first path segments of the data folder's addresses on the picture hosts. */
    private static Set<String> folders(Store store) {
        Set<String> out = new TreeSet<>();
        JsonElement hosts = store.file("hosts");
        if (hosts == null || !hosts.isJsonObject() || !hosts.getAsJsonObject().has("img")) {
            return out;
        }
        JsonElement img = hosts.getAsJsonObject().get("img");
        List<JsonElement> bases = new ArrayList<>();
        if (img.isJsonArray()) {
            for (JsonElement b : img.getAsJsonArray()) {
                bases.add(b);
            }
        } else {
            bases.add(img);
        }
        File[] files = store.getDataDir().listFiles();
        for (JsonElement b : bases) {
            Matcher m = Pattern.compile("\"" + Pattern.quote(b.getAsString()) + "([^/\"]+)/[^/\"]+\"").matcher("");
            for (File f : files == null ? new File[0] : files) {
                if (f.getName().endsWith(".json")) {
                    m.reset(read(f));
                    while (m.find()) {
                        out.add(m.group(1));
                    }
                }
            }
        }
        return out;
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Whether a data file names the address. */
    private static boolean named(File dataDir, String address) {
        File[] files = dataDir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(".json") && read(f).contains("\"" + address + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** A WIDTH x HEIGHT RGB PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        byte[] rows = new byte[HEIGHT * (1 + WIDTH * 3)];
        for (int y = 0, i = 0; y < HEIGHT; y++) {
            rows[i++] = 0; // filter: none
            for (int x = 0; x < WIDTH; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(rows);
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, WIDTH);
        writeInt(header, HEIGHT);
        header.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
