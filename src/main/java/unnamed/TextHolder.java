/*
 * Plain holder for three strings, filled by assigning the public fields directly.
 */
package unnamed;

/**
 * 静态文本实体
 */
public final class TextHolder {
   
	public String first;
	
	public String second;
	
	public String third;
	
}
