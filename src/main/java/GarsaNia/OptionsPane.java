/*
 * Builds an options panel whose controls are filled from SuperSpellOptions in initialize and
 * written back only by updateSettings, which returns false and moves focus to the bad field when
 * the list number or word delay fails its check. The Select button opens WordMakeup and then
 * reloads the list type and number from SuperSpellOptions. Each four-way drop list holds both an
 * on/off value and a lock flag in its selected index. The panel listens to its parent's container
 * events so it can drop its listeners on removal.
 */
package GarsaNia;

import biz.fourmation.util.FilledPanel;
import biz.fourmation.util.MessageBox;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class OptionsPane extends FilledPanel implements ActionListener, ItemListener, ContainerListener {

	private static final long serialVersionUID = 1L;
	
	
	private TextField listNumber = null;
	private int listNo;
	private Choice listTypeChoice = null;
	private TextField wordDelay = null;
	private Choice colourList = null;
	private Choice wordCase = null;
	private Choice soundEffects = null;
	private Choice sayLetters = null;
	private Choice speakSentences = null;
	private Choice showSentences = null;
    private Choice speakWords = null;
	private Checkbox wordCorrection = null;
	private Checkbox speakWordsIfCorrect = null;
	private Choice wordFindLevel = null;
	private Choice keyboardChoice = null;
	private Choice restrictList;
	private Button makeup = null;
	private static Cursor waitCursor;

	/**
	 * The locked entries sit exactly 2 above their unlocked partners; initialiseDropList adds 2
	 * for a lock, and on() and locked() test these index pairs, so the order must not change.
	 */
	private static final int ON = 0;
	private static final int OFF = 1;
	private static final int LOCK_ON = 2;
	private static final int LOCK_OFF = 3;

	/**
	 * Parallel to highlightColors: name i is shown for colour i, and "None" pairs with black, so
	 * both arrays must keep the same length and order.
	 */
	private static final String highlightColourTypes[] = { "Red", "Green", "Blue", "Cyan", "Magenta",
			"Yellow", "Orange", "Pink", "None" };

	private static final Color highlightColors[] = { Color.red, Color.green, Color.blue,
			Color.cyan, Color.magenta, Color.yellow, Color.orange, Color.pink, Color.black };

	private static final String wordCaseTypes[] = { "lower", "UPPER" };

	/**
	 * Shows the 1-based list number with grouping, so 1234 becomes "List 1,234"; readListNumber
	 * skips the "List " prefix and parses the grouped digits back.
	 */
	private static DecimalFormat listNumberFormat = new DecimalFormat("List #,##0");
	/**
	 * Static, so every instance shares it; readListNumber clears it before each use.
	 */
	private static StringBuffer workBuffer = new StringBuffer(12);

	/**
	 * The parent only exists once the peer is being made, so registration waits until here;
	 * componentRemoved takes it off again.
	 */
	public void addNotify() {
		super.addNotify();
		getParent().addContainerListener(this);
	}
/**
 * The layout argument is not used; initialize always installs a GridBagLayout.
 */
public OptionsPane(LayoutManager m) {
	super();
	initialize();
}
public OptionsPane() {
	super();
	initialize();
}
/**
 * The index picked is the on/off base plus 2 when locked, so on=false with lock=true gives OFF (1)
 * + 2 = 3, "Always off".
 */
private Choice initialiseDropList(boolean on, boolean lock) {
	Choice list = new Choice();
	list.insert("Initially on", ON);
	list.insert("Initially off", OFF);
	list.insert("Always on", LOCK_ON);
	list.insert("Always off", LOCK_OFF);
	int choice = on ? ON : OFF;
	if (lock)
		choice += 2;
	list.select(choice);
	return list;
}
/**
 * True only for "Always on" (2) and "Always off" (3).
 */
private boolean locked(Choice list) {
	int sel = list.getSelectedIndex();

	if (sel == LOCK_ON || sel == LOCK_OFF)
		return true;
	else
		return false;
}
/**
 * True for "Initially on" (0) and "Always on" (2), whatever the lock.
 */
private boolean on(Choice list) {
	int sel = list.getSelectedIndex();

	if (sel == ON || sel == LOCK_ON)
		return true;
	else
		return false;
}
/**
 * Skips any leading non-digits and parses the number there, with its grouping, so "List 12" gives
 * 11 and "List 1,000 " gives 999. Text with no digit gives 0.
 */
private int readListNumber() {
	workBuffer.setLength(0);
	workBuffer.append(listNumber.getText());

	int i;

	for (i = 0; i < workBuffer.length() && !Character.isDigit(workBuffer.charAt(i)); i++)
		;

	if (i >= workBuffer.length())
		return 0;

	if (!Character.isDigit(workBuffer.charAt(i)))
		return 0;

	// The parse uses the default locale's integer format, so its grouping separators are accepted
	// and it stops at the first character that cannot be part of the number.
	int listNo = NumberFormat.getIntegerInstance().parse(workBuffer.toString().substring(i), new ParsePosition(0)).intValue();

	// Turns the 1-based number shown into a 0-based index, so "List 0" gives -1.
	return listNo - 1;
}
private void initialize() {
	// Created once and shared by all instances.
	if (waitCursor == null)
		waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
	try {
		colourList = new Choice();

		for (int i = 0; i < OptionsPane.highlightColourTypes.length; i++) {
			colourList.addItem(OptionsPane.highlightColourTypes[i]);
			// When no colour matches the stored highlight, the first item added stays selected.
			if (SuperSpellOptions.highlight().equals(OptionsPane.highlightColors[i]))
				colourList.select(i);
		}

		keyboardChoice = new Choice();
		for (int i = 0; i < KeyboardConst.types.length; i++) {
			keyboardChoice.addItem(KeyboardConst.types[i]);
		}
		// The stored keyboard choice is clamped to 0..2 and written back before it is used as the
		// selected index, so 5 becomes 2.
		if (SuperSpellOptions.keyboardChoice() < 0)
			SuperSpellOptions.keyboardChoice(0);
		if (SuperSpellOptions.keyboardChoice() > 2)
			SuperSpellOptions.keyboardChoice(2);
		keyboardChoice.select(SuperSpellOptions.keyboardChoice());

		listTypeChoice = new Choice();
		ListTypes.setupListType(listTypeChoice, SuperSpellOptions.listType());

		listNumber = new TextField(8);
		TextLimiter.setTextLimit(listNumber, 10);
		listNo = SuperSpellOptions.selectedList();
		// Shown 1-based: stored list 0 appears as "List 1".
		listNumber.setText(listNumberFormat.format(listNo + 1));

		wordCase = new Choice();

		// Index 1 is "UPPER", which updateSettings maps back to uppercase being true.
		for (int i = 0; i < 2; i++)
			wordCase.addItem(OptionsPane.wordCaseTypes[i]);
		if (SuperSpellOptions.uppercase())
			wordCase.select(1);

		wordFindLevel = new Choice();

		for (int i = 0; i < SuperSpellOptions.maxWordFindLevels; i++)
			wordFindLevel.addItem(SuperSpellOptions.wordFindLevelDescription(i));
		wordFindLevel.select(SuperSpellOptions.wordFindLevel());


		wordDelay = new TextField(3);
		TextLimiter.setTextLimit(wordDelay, 3);
		// Stored in milliseconds, shown in whole seconds, so 5500 shows as "5".
		wordDelay.setText(Integer.toString(SuperSpellOptions.wordDelay() / 1000));

		restrictList = new Choice();
		restrictList.addItem("All lists");
		restrictList.addItem("Current list type");
		restrictList.addItem("Current word list");
		// The word-list lock is tested first, so when both locks are set the stronger "Current
		// word list" wins; updateSettings sets both locks for index 2.
		if (SuperSpellOptions.lockWordList())
			restrictList.select(2);
		else if (SuperSpellOptions.lockWordListType())
			restrictList.select(1);
		else
			restrictList.select(0);

		// Lay out the dialog box
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(gridbag);
		constraints.insets = new Insets(0, 0, 5, 5);
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weighty = 1.0;

		// A clone, so later changes to constraints do not reach it; row-ending items share the
		// insets and weighty but take the rest of the row.
		GridBagConstraints endOfRowConstraints =
			(GridBagConstraints)constraints.clone();
		endOfRowConstraints.weightx = 1.0;
		endOfRowConstraints.gridwidth = GridBagConstraints.REMAINDER;
		endOfRowConstraints.anchor = GridBagConstraints.WEST;

		constraints.gridwidth = 8;
		gridbag.setConstraints(listTypeChoice, constraints);
		add(listTypeChoice);

		constraints.anchor = GridBagConstraints.WEST;
		constraints.gridwidth = 4;
		gridbag.setConstraints(listNumber, constraints);
		add(listNumber);

		constraints.gridwidth = 8;
		// The Select button ends the first row; the gridwidth of 8 set just above applies to the
		// "Word delay" label that follows.
		gridbag.setConstraints(makeup = new Button("Select"), endOfRowConstraints);
		add(makeup);

		Label label;

		gridbag.setConstraints(label = new Label("Word delay"), constraints);
		add(label);

		constraints.gridwidth = 2;
		gridbag.setConstraints(wordDelay, constraints);
		add(wordDelay);

		gridbag.setConstraints(label = new Label("seconds"), endOfRowConstraints);
		add(label);

		constraints.gridwidth = 8;
		gridbag.setConstraints(label = new Label("Word case"), constraints);
		add(label);

		gridbag.setConstraints(wordCase, endOfRowConstraints);
		add(wordCase);

		gridbag.setConstraints(label = new Label("Highlight colour"), constraints);
		add(label);
		gridbag.setConstraints(colourList, endOfRowConstraints);
		add(colourList);

		gridbag.setConstraints(label = new Label("Word find level"), constraints);
		add(label);
		gridbag.setConstraints(wordFindLevel, endOfRowConstraints);
		add(wordFindLevel);

		gridbag.setConstraints(label = new Label("On screen keyboard"), constraints);
		add(label);
		gridbag.setConstraints(keyboardChoice, endOfRowConstraints);
		add(keyboardChoice);

		gridbag.setConstraints(
			wordCorrection = new Checkbox("Word correction"),
			constraints);
		add(wordCorrection);

		gridbag.setConstraints(
			speakWordsIfCorrect = new Checkbox("Speak words when correct"),
			endOfRowConstraints);
		add(speakWordsIfCorrect);

		showSentences =
			initialiseDropList(
				SuperSpellOptions.showSentences(),
				SuperSpellOptions.lockShowSentences());
		gridbag.setConstraints(label = new Label("Show sentences"), constraints);
		add(label);
		gridbag.setConstraints(showSentences, endOfRowConstraints);
		add(showSentences);

		soundEffects =
			initialiseDropList(
				SuperSpellOptions.soundEffects(),
				SuperSpellOptions.lockSoundEffects());
		gridbag.setConstraints(label = new Label("Sound effects"), constraints);
		add(label);
		gridbag.setConstraints(soundEffects, endOfRowConstraints);
		add(soundEffects);

		sayLetters =
			initialiseDropList(
				SuperSpellOptions.sayLetters(),
				SuperSpellOptions.lockSayLetters());
		gridbag.setConstraints(label = new Label("Spoken letters"), constraints);
		add(label);
		gridbag.setConstraints(sayLetters, endOfRowConstraints);
		add(sayLetters);

		speakWords =
				initialiseDropList(
					SuperSpellOptions.speakWords(),
					SuperSpellOptions.lockSpeakWords());
		gridbag.setConstraints(label = new Label("Spoken words"), constraints);
		add(label);
		gridbag.setConstraints(speakWords, endOfRowConstraints);
		add(speakWords);
		// Only this list gets an item listener, so turning spoken words off can untick "Speak
		// words when correct".
		speakWords.addItemListener(this);
		speakSentences =
			initialiseDropList(
				SuperSpellOptions.speakSentences(),
				SuperSpellOptions.lockSpeakSentences());
		gridbag.setConstraints(label = new Label("Spoken sentences"), constraints);
		add(label);
		gridbag.setConstraints(speakSentences, endOfRowConstraints);
		add(speakSentences);

		wordCorrection.setState(SuperSpellOptions.showWordCorrection());
		speakWordsIfCorrect.setState(SuperSpellOptions.speakWordsIfCorrect());

		gridbag.setConstraints(label = new Label("Restrict word list to"), constraints);
		add(label);
		gridbag.setConstraints(restrictList, endOfRowConstraints);
		add(restrictList);

		makeup.addActionListener(this);
	} catch (java.lang.Throwable ivjExc) {
		System.err.println("--------- UNCAUGHT EXCEPTION IN OptionsPane ---------");
		ivjExc.printStackTrace(System.err);
	}
}
/**
 * The list is validated and saved before the word delay is checked, so a false return for a bad
 * delay still leaves the new list stored.
 */
public boolean updateSettings() {

	int listType = ListTypes.decodeListType(listTypeChoice);

	listNo = readListNumber();
	if (!Data.checkListIsValid(listType, listNo)) {
		MessageBox.showMessageBox(
			new StringBuffer("Word list ")
				.append(listNo + 1)
				.append(" is not a valid list for ")
				.append(ListTypes.listType(listType))
				.append(" word lists. Please select another word list.")
				.toString(),
			2);
		listNumber.requestFocus();
		return false;
	}
	SuperSpellOptions.currentList(listNo, listType);


	String str = wordDelay.getText();
	int i = -1;
	try {
		i = Integer.parseInt(str);
	} catch (NumberFormatException e) {
	}

	// Accepts 2 to 120 seconds; text that fails to parse leaves i at -1 and is rejected, while
	// "30" is stored as 30000 ms.
	if (i >= 2 && i <= 120) {
		SuperSpellOptions.wordDelay(i * 1000);
	} else {
		MessageBox.showMessageBox("The Word Delay must be between 2 and 120 seconds.", 2);
		wordDelay.requestFocus();
		return false;
	}

	SuperSpellOptions.uppercase(wordCase.getSelectedIndex() == 1);
	// For each four-way list the lock is cleared, the on/off value written, then the lock set from
	// the index, so "Always off" (3) stores false with the lock on.
	SuperSpellOptions.lockSoundEffects(false);
	SuperSpellOptions.soundEffects(on(soundEffects));
	SuperSpellOptions.lockSoundEffects(locked(soundEffects));
	SuperSpellOptions.lockSayLetters(false);
	SuperSpellOptions.sayLetters(on(sayLetters));
	SuperSpellOptions.lockSayLetters(locked(sayLetters));
	SuperSpellOptions.lockSpeakWords(false);
	SuperSpellOptions.speakWordsIfCorrect(speakWordsIfCorrect.getState());
	SuperSpellOptions.speakWords(on(speakWords));
	SuperSpellOptions.lockSpeakWords(locked(speakWords));
	SuperSpellOptions.lockSpeakSentences(false);
	SuperSpellOptions.speakSentences(on(speakSentences));
	SuperSpellOptions.lockSpeakSentences(locked(speakSentences));
	SuperSpellOptions.lockShowSentences(false);
	SuperSpellOptions.showSentences(on(showSentences));
	SuperSpellOptions.lockShowSentences(locked(showSentences));
	SuperSpellOptions.showWordCorrection(wordCorrection.getState());
	// Indexed by the selected colour position, so "None" stores black.
	SuperSpellOptions.highlight(
		OptionsPane.highlightColors[colourList.getSelectedIndex()]);
	SuperSpellOptions.wordFindLevel(wordFindLevel.getSelectedIndex());
	SuperSpellOptions.keyboardChoice(keyboardChoice.getSelectedIndex());


	// Index 0 clears both locks, 1 locks only the list type, and 2 locks both; any other index,
	// such as -1 with nothing selected, takes the default.
	int listLock = restrictList.getSelectedIndex();
	switch(listLock) {
		case 1: {
			SuperSpellOptions.lockWordList(false);
			SuperSpellOptions.lockWordListType(true);
			break;
		}
		case 2: {
			SuperSpellOptions.lockWordList(true);
			SuperSpellOptions.lockWordListType(true);
			break;
		}
		default: {
			SuperSpellOptions.lockWordList(false);
			SuperSpellOptions.lockWordListType(false);
			break;
		}
	}

	return true;
}
/**
 * Adds a 5-pixel margin on every side of the insets from the superclass.
 */
public Insets getInsets() {
	Insets i = super.getInsets();
	return new Insets(i.top + 5, i.left + 5, i.bottom + 5, i.right + 5);
}
/**
 * The enclosing frame, found on the first Select press and kept for later ones.
 */
private Frame parent = null;
/**
 * Opens the word list selection dialog and shows the list chosen there.
 * @param e java.awt.event.ActionEvent
 */
public void actionPerformed(ActionEvent e) {

	Object source = e.getSource();

	if (source == makeup) {
		// Shows the wait cursor while the dialog is open; setting null afterwards makes the panel
		// use its parent's cursor again.
		setCursor(waitCursor);
		listNo = readListNumber();
		int listType = ListTypes.decodeListType(listTypeChoice);
		if (parent == null)
			parent = getParentFrame();
		WordMakeup wm = new WordMakeup(parent, listType, listNo);
		wm.show();
		// After show returns, the list type and number come from SuperSpellOptions rather than
		// from wm or the text field.
		ListTypes.selectListType(listTypeChoice, SuperSpellOptions.listType());
		listNo = SuperSpellOptions.selectedList();
		listNumber.setText(listNumberFormat.format(listNo + 1));
		setCursor(null);
	}

}
/**
 * Returns the nearest enclosing Frame.
 * @return java.awt.Frame
 */
protected Frame getParentFrame() {
	// Walks up getParent until an ancestor is a Frame, so the panel must sit inside a Frame.
	Container c = getParent();
	while (!(c instanceof Frame)) {
		c = c.getParent();
	}

	return (Frame)c;
}
public void itemStateChanged(ItemEvent e) {
	if (e.getSource() == speakWords) {
		// Switching spoken words to either off entry unticks the checkbox; switching back on does
		// not tick it again.
		if (!on(speakWords)) {
			speakWordsIfCorrect.setState(false);
		}
	}
}
/**
 * Nothing to do here; only removals matter.
 */
public void componentAdded(ContainerEvent e) {
}
/**
 * Called for any component removed from the parent; each call takes both listeners off this panel.
 */
public void componentRemoved(ContainerEvent e) {
	// By now this panel may be the child removed, with no parent, so the event names the parent.
	e.getContainer().removeContainerListener(this);
	speakWords.removeItemListener(this);
}
}
