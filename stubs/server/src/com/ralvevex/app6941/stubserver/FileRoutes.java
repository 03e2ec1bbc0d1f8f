// Replacement of the app's server, for the tests and the start command (stubs/server): uploads
// (FileApi: multipart image, video, sound and file uploads) and the files served back at
// uploads/{images|videos|sounds|files}/NAME. The images that the data file names (its "media"
// list) are drawn here as small PNGs; the PDFs it names are written as one-page PDFs.
package com.ralvevex.app6941.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Uploaded parts are kept in the store's uploads and uploadTypes maps under a "kind/name" key,
 * with a random hex name that keeps the original's short extension or takes one from the content
 * type or the kind; a row for the caller's account also goes into the uploads table. Empty parts
 * are skipped, and a request with no non-empty part answers 400. serveFile looks the key up while
 * holding the store's lock. An image or PDF that is missing but named in the app object's media
 * list is generated on its first request and cached under the same key, so later requests get the
 * same bytes.
 */
final class FileRoutes {

    private final StubServer server;
    private final Store store;

    FileRoutes(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.post("Upload", call -> upload(call, "images"));
        server.post("Upload/Video", call -> upload(call, "videos"));
        server.post("Upload/Sound", call -> upload(call, "sounds"));
        server.post("Upload/File", call -> upload(call, "files"));
        server.open("GET", "uploads/{kind}/{name}", this::serveFile);
    }

    private Object upload(Call call, String kind) {
        call.requireAccount();
        JsonArray uploaded = new JsonArray();
        for (Call.Part part : call.parts()) {
            if (part.bytes().length == 0) {
                continue;
            }
            String original = part.fileName() != null ? part.fileName() : part.name() != null ? part.name() : "file";
            String extension = extension(original, part.contentType(), kind);
            String name = UUID.randomUUID().toString().replace("-", "") + extension;
            store.uploads.put(kind + "/" + name, part.bytes());
            store.uploadTypes.put(kind + "/" + name, part.contentType() != null ? part.contentType() : contentType(name));
            JsonObject file = new JsonObject();
            file.addProperty("file_name", name);
            file.addProperty("display_name", original);
            file.addProperty("size", part.bytes().length);
            if (kind.equals("videos")) {
                // No converter runs here: the video's thumbnail is a drawn still.
                String thumbnail = name.replaceAll("\\.[^.]*$", "") + "_thumb.png";
                store.uploads.put("images/" + thumbnail, drawImage(thumbnail));
                store.uploadTypes.put("images/" + thumbnail, "image/png");
                file.addProperty("thumbnail", thumbnail);
            } else if (kind.equals("images")) {
                file.addProperty("thumbnail", name);
            }
            JsonObject row = file.deepCopy();
            row.addProperty("_kind", kind);
            row.addProperty("_account_id", call.accountId());
            store.insert("uploads", row);
            uploaded.add(file);
        }
        if (uploaded.size() == 0) {
            throw HttpError.bad("ERROR_FILE_IS_EMPTY");
        }
        return uploaded;
    }

    private Object serveFile(Call call) throws IOException {
        String kind = call.path("kind").toLowerCase(Locale.ROOT);
        String name = call.path("name");
        byte[] bytes;
        String type;
        synchronized (store) {
            bytes = store.uploads.get(kind + "/" + name);
            type = store.uploadTypes.get(kind + "/" + name);
            if (bytes == null && seeded(name)) {
                if (kind.equals("images")) {
                    bytes = drawImage(name);
                    type = "image/png";
                } else if (kind.equals("files") && name.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
                    bytes = onePagePdf(name);
                    type = "application/pdf";
                }
                if (bytes != null) {
                    store.uploads.put(kind + "/" + name, bytes);
                    store.uploadTypes.put(kind + "/" + name, type);
                }
            }
        }
        if (bytes == null) {
            return Reply.text(404, "not found");
        }
        return new Reply(200, type == null ? contentType(name) : type, bytes);
    }

    private boolean seeded(String name) {
        for (JsonElement element : Store.arr(store.object("app"), "media")) {
            if (element.getAsString().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String extension(String original, String contentType, String kind) {
        int dot = original.lastIndexOf('.');
        if (dot >= 0 && original.length() - dot <= 6) {
            return original.substring(dot).toLowerCase(Locale.ROOT);
        }
        if (contentType != null && contentType.contains("/")) {
            String sub = contentType.substring(contentType.indexOf('/') + 1).replaceAll("[^a-z0-9]", "");
            if (!sub.isEmpty() && !sub.equals("octetstream") && !sub.equals("formdata")) {
                return "." + (sub.equals("jpeg") ? "jpg" : sub);
            }
        }
        return switch (kind) {
            case "images" -> ".jpg";
            case "videos" -> ".mp4";
            case "sounds" -> ".m4a";
            default -> ".bin";
        };
    }

    static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".m4a") || lower.endsWith(".aac")) return "audio/mp4";
        if (lower.endsWith(".mp3")) return "audio/mpeg";
        if (lower.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    /** A 240x240 PNG in a colour taken from the name, with a lighter band (a stand-in picture); an icon_* is one solid square. */
    static byte[] drawImage(String name) {
        try {
            System.setProperty("java.awt.headless", "true");
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.55f, 0.85f);
            g.setColor(color);
            g.fillRect(0, 0, 240, 240);
            if (!name.startsWith("icon_")) {
                g.setColor(color.brighter());
                g.fillRect(0, 150, 240, 50);
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A minimal one-page PDF that shows the file's name. */
    static byte[] onePagePdf(String name) {
        String text = name.replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 72 720 Td (" + text + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
