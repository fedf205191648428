/*
 * Exercises the shared AWT controls directly, without the main window: the on-screen keyboard
 * layouts, the ImageButton's disabled look and hover listeners, and the tooltip windows they open.
 * It also covers BufferedContainer's cached drawing and its waits that keep running queued events,
 * TransparentPanel, and ShowPdf's message for a file it cannot open. Each test gets a fresh Frame
 * and an empty message list.
 */
package GarsaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The on-screen keyboard, the image button and check box with their hover events
 * and tooltips, flicker-free drawing, the panels, and showing a PDF.
 */
public class ControlsTest
{
	private Frame frame;

	@Before
	public void newFrame()
	{
		frame = new Frame();
		TestSupport.messages.clear();
	}

	private Keyboard keyboard(int choice, List<Character> typed)
	{
		// The keyboard choice picks the layout: with 1 the first key is "a", with 2 it is "q", and
		// with 0 the letters panel is hidden.
		SuperSpellOptions.keyboardChoice(choice);
		Keyboard kb = new Keyboard(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				typed.add(e.getKeyChar());
			}
		});
		// The frame is emptied first, so the key search finds only the new keyboard's buttons.
		frame.removeAll();
		frame.add(kb);
		frame.pack();
		return kb;
	}

	@Test
	public void keyboardKeysReachTheListenerAsTypedKeys()
	{
		List<Character> typed = new ArrayList<Character>();
		Keyboard kb = keyboard(1, typed);
		List<Button> keys = TestSupport.all(kb, Button.class);
		assertEquals("a", keys.get(0).getLabel());
		TestSupport.click(kb, "a");
		TestSupport.click(kb, "Backspace");
		TestSupport.click(kb, "Enter");
		// Backspace and Enter reach the listener as the characters '\b' and '\n'.
		assertEquals(List.of('a', '\b', '\n'), typed);

		kb = keyboard(2, typed);
		assertEquals("q", TestSupport.all(kb, Button.class).get(0).getLabel());
		kb = keyboard(0, typed);
		assertFalse(kb.lettersPanel.isVisible());
	}

	private static int pixel(ImageButton b)
	{
		// The button is painted into a 30 by 30 image and one pixel is read, with the alpha byte
		// masked off.
		BufferedImage shot = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
		Graphics g = shot.getGraphics();
		b.paint(g);
		g.dispose();
		return shot.getRGB(10, 10) & 0xffffff;
	}

	@Test
	public void imageButtonGreysWhenDisabledAndShowsItsTipOnHover() throws Exception
	{
		BufferedImage white = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// A BufferedImage's graphics draw in white by default, so the whole image is white.
		white.getGraphics().fillRect(0, 0, 16, 16);
		ImageButton b = new ImageButton(white);
		b.setHelpText("Say it again");
		assertEquals(0xffffff, pixel(b));
		b.setEnabled(false);
		// The disabled button is drawn greyed: the same pixel reads 0xdfdfdf instead of white.
		assertEquals(0xdfdfdf, pixel(b));
		List<String> actions = new ArrayList<String>();
		b.addActionListener(e -> actions.add(e.getActionCommand()));
		// A click on the disabled button fires no action.
		b.mouseClicked(new MouseEvent(b, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
		assertTrue(actions.isEmpty());
		b.setEnabled(true);

		CheckboxWithTooltips box = new CheckboxWithTooltips("Capitals");
		box.setName("Show capitals");
		List<HoverEvent> events = new ArrayList<HoverEvent>();
		List<String> tipTexts = new ArrayList<String>();
		HoverListener tips = e -> {
			events.add(e);
			// Only events with ID 2000 build a tooltip window, whose text is taken from the
			// source's help text or name.
			if (e.getID() == 2000)
				tipTexts.add(new ToolTipWindow(frame, (ToolTipInfo)e.getSource()).tipText);
		};
		List<HoverEvent> second = new ArrayList<HoverEvent>();
		HoverListener alsoTold = second::add;
		b.addHoverListener(tips);
		b.addHoverListener(alsoTold);
		b.addHoverListener(e -> { });
		// After being removed and added again, alsoTold is registered once. It gets the button's
		// enter and exit events, 2 in all, and nothing from the check box.
		b.removeHoverListener(alsoTold);
		b.addHoverListener(alsoTold);
		box.addHoverListener(tips);
		frame.setLayout(new java.awt.FlowLayout());
		frame.add(b);
		frame.add(box);
		frame.pack();
		frame.setVisible(true);
		TestSupport.onEdt(() -> {
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_ENTERED, 0, 0, 2, 2, 0, false));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_EXITED, 0, 0, 2, 2, 0, false));
			box.dispatchEvent(new MouseEvent(box, MouseEvent.MOUSE_ENTERED, 0, 0, 2, 2, 0, false));
		});
		// Three events reach tips: the button's enter, the button's exit (ID 2001) and the box's
		// enter.
		assertEquals(3, events.size());
		assertEquals(2, second.size());
		assertEquals(2001, events.get(1).getID());
		assertSame(box, events.get(2).getSource());
		assertEquals(List.of("Say it again", "Show capitals"), tipTexts);
		assertTrue(TestSupport.waitFor(ToolTipWindow.class).isShowing());
		frame.dispose();
	}

	@Test
	public void bufferedContainerRedrawsOnlyWhenInvalidated() throws Exception
	{
		// A one-element array lets the anonymous subclass count paints.
		int[] paints = new int[1];
		BufferedContainer c = new BufferedContainer()
		{
			public void paintToBuffer(Graphics g)
			{
				paints[0]++;
				g.setColor(Color.blue);
				g.fillRect(0, 0, 50, 50);
			}
		};
		c.setSize(50, 50);
		SpellPanel panel = new SpellPanel(null);
		panel.add(c);
		frame.add(panel);
		frame.pack();
		assertSame(frame, panel.getParentFrame());

		BufferedImage shot = new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB);
		c.paint(shot.getGraphics());
		c.paint(shot.getGraphics());
		// The second paint reuses the buffer, so paintToBuffer ran only once, yet the blue still
		// reaches the target image.
		assertEquals(1, paints[0]);
		assertEquals(0x0000ff, shot.getRGB(5, 5) & 0xffffff);
		// invalidate marks the buffer stale, so the next paint redraws it.
		c.invalidate();
		c.paint(shot.getGraphics());
		assertEquals(2, paints[0]);

		long start = System.currentTimeMillis();
		c.sleepWithEvents(300);
		assertTrue(System.currentTimeMillis() - start >= 300);
		c.waitForEmptyAudioQueue();

		// A zero-size container is invalidated and painted to check that an empty buffer is
		// handled.
		c.setSize(0, 0);
		c.invalidate();
		c.paint(shot.getGraphics());
	}

	@Test
	public void waitingOnTheEventThreadRunsTheQueuedTasks() throws Exception
	{
		BufferedContainer c = new BufferedContainer();
		List<String> ran = new ArrayList<String>();
		// Run on the event thread: the task queued before the sleep runs during it, which shows
		// the wait keeps dispatching events.
		TestSupport.onEdt(() -> {
			EventQueue.invokeLater(() -> ran.add("during sleep"));
			c.sleepWithEvents(200);
			new AudioFile(new File(TestSupport.PROJECT, "Audio/cat.wav")).queue();
			// The task ends the wait by flushing the queue; lost, the wait lasts until the sound ends.
			EventQueue.invokeLater(() -> {
				ran.add("during sound");
				AudioFile.flushQueue();
			});
			c.waitForEmptyAudioQueue();
			ran.add("after");
		});
		assertEquals(List.of("during sleep", "during sound", "after"), ran);
	}

	@Test
	public void transparentPanelDrawsNothing()
	{
		BufferedImage shot = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		TransparentPanel p = new TransparentPanel();
		p.setBackground(Color.red);
		p.setSize(20, 20);
		p.update(shot.getGraphics());
		// update leaves the image black, so the red background is never filled.
		assertEquals(0, shot.getRGB(5, 5) & 0xffffff);
		assertFalse(p.isOpaque());
	}

	@Test
	public void showPdfOpensAReadableFileAndSaysSoOtherwise() throws Exception
	{
		File pdf = new File("document.pdf");
		pdf.createNewFile();
		ShowPdf.Show(pdf.getPath());
		// An existing file opens with no message. A missing one gives "Unable to show file: "
		// followed by the path.
		assertTrue(TestSupport.messages.isEmpty());
		ShowPdf.Show("missing.pdf");
		assertEquals(List.of("Unable to show file: missing.pdf"), TestSupport.messages);
	}
}
