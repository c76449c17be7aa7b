/*
 * Callback given the index of the picked choice, counted from zero.
 */
package unnamed;

/**
 * 选择框的回调
 */
public interface OnChoiceListener {

	public abstract void onChoice(int index);

}
