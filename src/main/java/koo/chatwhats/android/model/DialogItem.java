package koo.chatwhats.android.model;

/**
 * One row of a ListDialog: the title shown and the value it stands for.
 */
public class DialogItem {
	public String title;
	public String value;
}
