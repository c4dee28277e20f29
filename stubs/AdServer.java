// Stand-in for the advert service (not part of the game): java stubs/AdServer.java [port]
// GET /adWrapServlet?gid=..&wd=..&ht=.. answers <ad><img/><str/><snd/></ad> with a base64 PNG of wd x ht and a base64 MIDI.
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/**
 * Serves HTTP on localhost, on the port given as the first argument or else 8765, at
 * /adWrapServlet. It splits the raw query into key-value pairs and answers with an XML advert
 * holding png() at wd x ht (default 240 x 320) and midi(), both base64. If a size fails to parse,
 * it answers 400 with the exception text.
 */
public class AdServer {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/adWrapServlet", ex -> {
            Map<String, String> q = new HashMap<>();
            for (String p : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                String[] kv = p.split("=", 2);
                q.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            byte[] body;
            int code = 200;
            try {
                int w = Integer.parseInt(q.getOrDefault("wd", "240")), h = Integer.parseInt(q.getOrDefault("ht", "320"));
                body = ("<?xml version=\"1.0\"?><ad><img>" + png(w, h) + "</img><str>Stand-in advert for game "
                        + q.get("gid") + "</str><snd>" + midi() + "</snd></ad>").getBytes("UTF-8");
            } catch (Exception e) {
                body = e.toString().getBytes();
                code = 400;
            }
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        });
        server.start();
        System.out.println("advert stand-in on http://localhost:" + port + "/");
    }

    // A flat colour with a dark border, w x h (the game centres it on its screen).
    static String png(int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2060C0));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0xF0C020));
        g.fillRect(4, 4, w - 8, h - 8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    // Four quarter notes (C E G C) as a type 0 MIDI file.
    static String midi() throws Exception {
        Sequence seq = new Sequence(Sequence.PPQ, 4);
        Track t = seq.createTrack();
        int[] notes = {60, 64, 67, 72};
        for (int i = 0; i < notes.length; i++) {
            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, notes[i], 96), i * 4));
            t.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, notes[i], 0), i * 4 + 4));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MidiSystem.write(seq, 0, out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
