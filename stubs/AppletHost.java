/*
 * A plain stand-in for a browser's applet host, which no longer exists for Java 17. It reads the
 * <applet> tag of the HTML page named as its argument (code, width, height and its <param> tags),
 * creates the class named by code through its no-argument constructor, gives it a stub that
 * answers those parameters (null for one the page lacks, as a browser does), sizes it, calls
 * init() and start() and shows it in a window. The applet's classes come from the class path:
 *   java -cp target/pgraph.jar stubs/AppletHost.java stubs/chart.html
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppletHost {
    private static final int FLAGS = Pattern.CASE_INSENSITIVE | Pattern.DOTALL;

    public static void main(String[] args) throws Exception {
        File page = new File(args[0]);
        Matcher tag = Pattern.compile("<applet\\b([^>]*)>(.*?)</applet>", FLAGS).matcher(Files.readString(page.toPath()));
        if (!tag.find()) {
            throw new IllegalArgumentException("No <applet> tag in " + page);
        }
        Map<String, String> applet = attributes(tag.group(1));
        Map<String, String> params = new HashMap<>();
        Matcher param = Pattern.compile("<param\\b([^>]*)>", FLAGS).matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> attributes = attributes(param.group(1));
            params.put(attributes.get("name").toLowerCase(), attributes.get("value"));
        }

        String code = applet.get("code").replaceAll("\\.class$", "").replace('/', '.');
        Applet instance = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        URL document = page.getAbsoluteFile().toURI().toURL(), base = new URL(document, ".");
        instance.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return document;
            }

            public URL getCodeBase() {
                return base;
            }

            public String getParameter(String name) {
                return params.get(name.toLowerCase());
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
                instance.setSize(width, height);
            }
        });
        Dimension size = new Dimension(Integer.parseInt(applet.getOrDefault("width", "200")),
                Integer.parseInt(applet.getOrDefault("height", "200")));
        instance.setPreferredSize(size);
        instance.setSize(size);
        instance.init();
        instance.start();

        Frame frame = new Frame(page.getName());
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                instance.stop();
                instance.destroy();
                System.exit(0);
            }
        });
        frame.add(instance);
        frame.pack();
        frame.setVisible(true);
    }

    /** The name="value" pairs of a tag, names in lower case; quotes may be double, single or none. */
    private static Map<String, String> attributes(String tag) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = Pattern.compile("([\\w-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attributes.put(m.group(1).toLowerCase(), value);
        }
        return attributes;
    }
}
