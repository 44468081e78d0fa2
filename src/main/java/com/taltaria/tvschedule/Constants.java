/*
 * Holds app-wide constants: user-facing text and format strings, the web service endpoint,
 * preference keys and timing values, plus two shared objects. webservice is one CommonWebService
 * instance that callers share, and adapter holds the channel list that FavList filters down to
 * favorites. beforestart, 300000 ms or five minutes, is how far ahead of a program a reminder
 * fires, and also the shortest lead time for which ChannelDetail offers one. ThreadMax caps, in
 * ms, how long FavList waits for its now list.
 */
package com.taltaria.tvschedule;

import com.taltaria.commonlib.CommonWebService;

import java.util.Date;

public class Constants {

	//Strings
	public static final String TITLENEXT="SONRAKİ";
	public static final String TITLENOW="ŞİMDİ";
	public static final String TITLECHANNEL="KANALLAR";
	public static final String QUESTIONEXIT="Çıkmak mı istiyorsunuz?";
	public static final String QUESTIONFAVADD="%s favori listesine eklensin mi?";
	public static final String QUESTIONFAVREMOVE="%s favori listesinden çıkarılsın mı?";
	/**
	 * The two %s take the start hour and then the program name.
	 */
	public static final String QUESTIONREMINDER="%s-%s\nhatırlatma listesine eklensin mi?";
	
	public static final String STR_FAVADD="%s favori listenize eklendi";
	public static final String STR_FAVREMOVE="%s favori listesinden kaldırıldı";
	public static final String STR_PUBLISHED="Seçtiğiniz program yayınlanmıştır";
	public static final String STR_REMINDER="Seçtiğiniz program 5 dk içinde yayınlanacaktır";
	public static final String STR_FIRSTREMINDER="%s-%s\nbaşlamasına 5 dk kala size hatılatılacaktır";
	public static final String STR_START="%s başlıyor";
	
	public static final String YES="Evet";
	public static final String NO="Hayır";
	public static final String TABCHANNEL="Kanal";
	public static final String TABFAVORITE="Favori";
	public static final String TABALARM="Hatırlatma";
	public static final String M_Loading="Yükleniyor...";
	public static final String ConnectionLoss="Bağlantı kurulamadı";	
	
	//Web service namespace
	public static final String NAMESPACE = "http://www.schedule.example/allservice/";
	public static final String URL = "TvService.asmx";
	
	public static final String Language="TR";
	/**
	 * Shared by every caller, so parameters added by one call remain until clearParameter is
	 * called.
	 */
	public static final CommonWebService webservice = new CommonWebService(NAMESPACE,URL);
	
	//Channel list for all preference
	public static ChannelAdapter adapter =null;
	
	//PreferenceConst
	public static final String ConfigFavorites="favorites";
	public static final String ConfigAlarms="alarms";
	public static final Date ConfigDate=null;
	
	//Before start time for Notification
	public static long beforestart=300000;
	//Maximum control time for thread
	public static int ThreadMax=6000;	

}
