package net.drasazo.util.excel;

/**
 * excel中必须有数据的单元格没有内容
 * 
 */
@SuppressWarnings("serial")
public class NullCellException extends Exception
{
	/**
	 * Message names the 1-based row and column of the empty required cell.
	 */
	public NullCellException(String string)
	{
		super(string);
	}
}
