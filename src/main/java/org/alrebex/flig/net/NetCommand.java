package org.alrebex.flig.net;

public class NetCommand {

	public static final int REQV_KEY_PUBLIC = 1; // запрос публичго ключа
	public static final int RECV_KEY_PUBLIC = 2; // ответ на запрос публичго ключа
	public static final int REQV_AUTORIZED  = 3; // требование авторизации
	public static final int RECV_AUTORISED  = 4; // ответ на проверку авторизации
	public static final int REQV_PING  = 5; // пинг сервера
	
	public static boolean requireEncode(int cmd) {

		switch (cmd) {
		case REQV_KEY_PUBLIC: return false; // запрос публичго ключа
		case RECV_KEY_PUBLIC: return false; // ответ на запрос публичго ключа
		case REQV_AUTORIZED: return false; // требование авторизации
		case RECV_AUTORISED: return false; // ответ на проверку авторизации
		}
		return true;
	}
}
