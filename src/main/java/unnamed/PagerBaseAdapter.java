/*
 * Abstract base that subclasses fill in to supply pages, their count, and how a page view matches
 * its object.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * 分页视图的适配器基类
 */
public abstract class PagerBaseAdapter {

	public abstract int getCount();

	/**
	 * -2 marks every page as changed.
	 */
	public abstract int getItemPosition();

	public abstract boolean isViewFromObject(View view, Object object);

	public abstract Object instantiateItem(ViewGroup container, int position);

	public abstract void finishUpdate();
}
