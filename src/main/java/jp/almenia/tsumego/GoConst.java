package jp.almenia.tsumego;

/**
 * Constants shared by the board classes. The stone colours are the values Tejun.getIsiIro gives.
 */
public interface GoConst {
	int BAN_SIZE = 19;// 碁盤の路数
	byte EMPTY = 0;
	byte BLACK = 1;
	byte WHITE = 2;
}
