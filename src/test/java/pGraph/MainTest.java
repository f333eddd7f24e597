/*
 * Runs whole chart jobs through Main, where a query of &-joined parameters yields image bytes that
 * the helpers decode with ImageIO and read pixel by pixel. The drawn helper fixes two pure colours
 * and sets the legend size to 0, so finding both exact ARGB values shows that each series reached
 * the chart. Other tests compare renders byte for byte or pixel for pixel, to show that an option
 * changes the image or that two inputs give the same one. The applet test answers the same
 * parameters through an AppletStub and expects the painted pixels to equal the command-line
 * render.
 */
package pGraph;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

/** The chart jobs through Main, as the command line and an applet page join it. Needs a display. */
public class MainTest {
    /**
     * Opaque ARGB values; DARK_RED is red at about half brightness.
     */
    static final int RED = 0xffff0000, BLUE = 0xff0000ff, DARK_RED = 0xff7f0000;
    /**
     * Two named series of three values each, separated by |, then three group labels.
     */
    static final String DATA = "&data=North,10,20,30|South,15,5,25&groups=Q1,Q2,Q3";

    static BufferedImage render(String query) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(new Main(query).output()));
    }

    static int[] pixels(BufferedImage image) {
        // Reads the whole image as ARGB ints, row by row, with the scan width equal to the image
        // width.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    static int count(BufferedImage image, int argb) {
        return (int) Arrays.stream(pixels(image)).filter(p -> p == argb).count();
    }

    static int dark(BufferedImage image) {
        // Counts pixels whose red, green and blue bytes are all below 80, such as dark text; alpha
        // is ignored.
        return (int) Arrays.stream(pixels(image)).filter(p -> (p & 0xff) < 80 && (p >> 8 & 0xff) < 80 && (p >> 16 & 0xff) < 80).count();
    }

    /** Draws two series in red and blue with no legend, so both colours must come from the chart. */
    static BufferedImage drawn(String query) throws IOException {
        BufferedImage image = render(query + "&colours=ff0000,0000ff&legendsize=0&width=320&height=240");
        assertEquals(320, image.getWidth());
        assertEquals(240, image.getHeight());
        // These are exact matches, so at least one pixel of each pure colour must come out
        // unblended.
        assertTrue(count(image, RED) > 0);
        assertTrue(count(image, BLUE) > 0);
        return image;
    }

    @Test
    public void bar() throws IOException {
        drawn("type=bar" + DATA);
    }

    @Test
    public void line() throws IOException {
        drawn("type=line" + DATA);
    }

    @Test
    public void stackedBar() throws IOException {
        drawn("type=barstack" + DATA);
    }

    @Test
    public void stackedLine() throws IOException {
        drawn("type=linestack" + DATA);
    }

    @Test
    public void pie() throws IOException {
        drawn("type=pie" + DATA);
    }

    @Test
    public void scatterWithTrendAndJoin() throws IOException {
        String scatter = "type=scatter&data=North,1,2,3,5,4,4|South,2,1,3,3,5,6";
        int[] points = pixels(drawn(scatter));
        // Trend and join must each change at least one pixel compared with the plain scatter.
        assertFalse(Arrays.equals(points, pixels(drawn(scatter + "&trend=true"))));
        assertFalse(Arrays.equals(points, pixels(drawn(scatter + "&join=true"))));
    }

    @Test
    public void threeDPrefixShadesTheSides() throws IOException {
        // Flat bars must show no pixel of the darker red, so any that the 3dbar render shows is
        // new shading.
        assertEquals(0, count(drawn("type=bar" + DATA), DARK_RED));
        assertTrue(count(drawn("type=3dbar" + DATA), DARK_RED) > 0);
    }

    @Test
    public void outputFileWritesThePngAgain() throws IOException {
        Main main = new Main("type=pie&width=300" + DATA);
        byte[] first = main.output();
        File file = File.createTempFile("chart", ".png");
        file.deleteOnExit();
        main.outputFile(file.getPath());
        assertEquals(300, ImageIO.read(file).getWidth());
        // outputFile must write exactly the bytes that output returned, and the file must decode
        // at the requested width.
        assertArrayEquals(first, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void badNumberIsDrawnAsZeroAndBadColourKeepsTheDefault() throws IOException {
        // A value that is not a number must draw the same as 0, and an unreadable colour the same
        // as giving none.
        assertArrayEquals(new Main("type=bar&data=a,5,0,5").output(), new Main("type=bar&data=a,5,x,5").output());
        assertArrayEquals(new Main("type=bar&data=a,5").output(), new Main("type=bar&data=a,5&colours=zzzzzz").output());
    }

    @Test
    public void showValuesLabelsPieSlices() throws IOException {
        String pie = "type=pie&data=Oats,3|Rye,1|Corn,4&legendsize=0";
        // The pie has no legend and no dark pixels without showvalues, so dark pixels after it are
        // the labels; TRUE in capitals must also count.
        assertEquals(0, dark(render(pie)));
        assertTrue(dark(render(pie + "&showvalues=TRUE")) > 0);
    }

    @Test
    public void appletDrawsThePageParametersWithDefaultsForTheRest() throws IOException {
        // Only three parameters are set; the stub answers null for all others, as a page lacking
        // them would.
        Map<String, String> page = Map.of("type", "bar", "data", "North,10,20|South,15,5", "colours", "ff0000,0000ff");
        Main applet = new Main();
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return null;
            }

            public URL getCodeBase() {
                return null;
            }

            public String getParameter(String name) {
                return page.get(name);
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int width, int height) {
            }
        });
        // The applet's size takes the place of the width and height parameters, so it must match
        // the 320 by 240 of the reference render.
        applet.setSize(320, 240);
        applet.init();
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_ARGB);
        applet.paint(image.getGraphics());
        assertArrayEquals(pixels(render("type=bar&data=North,10,20|South,15,5&colours=ff0000,0000ff&width=320&height=240")), pixels(image));
    }
}
