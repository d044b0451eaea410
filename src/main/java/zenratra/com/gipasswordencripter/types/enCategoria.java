/*
 * Item categories; ViewItemActivity relabels the first fields per category.
 */
package zenratra.com.gipasswordencripter.types;

public enum enCategoria
{
	LoginWeb,
	FTP,
	Bancomat,
	Generic,
	Email,
	Account
}
