/*
 * Three public strings, all set by the constructor. They stay public, so they can be reassigned
 * afterwards.
 */
package unnamed;

/**
 * 静态文本实体
 */
public final class TextTriple {
   
	public String first;
	
	public String second;
	
	public String third;
	
	public TextTriple(String first, String second, String third) {
		this.first = first;
		this.third = third;
		this.second = second;		
	}
	
}
