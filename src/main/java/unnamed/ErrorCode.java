/*
 * Enum of five error-code constants that carry no data or behaviour.
 */
package unnamed;

public enum ErrorCode {
	E00015(),
	E00014(),
	E00013(),
	E00012(),
	E00009();
}
