/*
 * Keeps one in-memory record of cycle length, period length, user status, five reminder switches
 * and the recorded period starts, stored as a single JSON string in shared preferences.
 * getInstance loads it once. Setters change memory only, and save or saveAndStartAlarm write it
 * back. From the latest recorded start, nextMoonBegain steps forward whole cycles to the next
 * future start. getMoonList places today in one of six phases and builds display stats, and
 * startAlarm turns those stats into repeating broadcast alarms, one request code per reminded
 * phase.
 */
package com.jaldalin.moon.main.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaldalin.moon.R;
import com.jaldalin.moon.core.ApplicationContext;
import com.jaldalin.moon.core.bean.IntentAction;
import com.jaldalin.moon.core.data.SharedPreferencesManager;
import com.jaldalin.moon.core.util.JacksonSerializer;
import com.jaldalin.moon.main.bean.MoonEnum;
import com.jaldalin.moon.main.bean.MoonStats;
import com.jaldalin.moon.main.bean.UserStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerationException;

/**
 * Singleton with cycle settings and recorded period starts, stored as JSON under P_MOON; it
 * derives the current phase and schedules reminders.
 */
public class Moon implements Serializable {

	private static final long serialVersionUID = 5275885252362979255L;
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static Moon instance = null;
	public static final String P_MOON = "n_p_moon";
	/**
	 * Read once when the class initializes; it is used both for string resources and for
	 * AlarmManager.
	 */
	private static Context context = ApplicationContext.mContext;
	/**
	 * Cyclic phase sequence; getMoonList rotates this list in place, so the rotation carries over
	 * between calls on the singleton.
	 */
	private List<MoonEnum> order=new ArrayList<MoonEnum>();
	private long moonLoop = 7;// 经期时间
	private long loop = 28;// 大姨妈周期
	private UserStats userStats=UserStats.BIYUN;// 姨妈状态
	private boolean remindYuejing = true;
	private boolean remindPailuan=true;
	private boolean remindJinghou = false;
	private boolean remindJingqian = false;
	private boolean remindYiyun  = false;
	/**
	 * nextMoonBegain reads the last element as the latest start and come reads the first as the
	 * earliest; both assume the ascending order that moonDaySort produces.
	 */
	private List<MoonDay> moonDays =  new ArrayList<MoonDay>();// 经期开始时间记录
	/**
	 * Private so that only getInstance builds one; the phases are added in cycle order, starting
	 * at MOON.
	 */
	private Moon() {
		order.add(MoonEnum.MOON);
	
		order.add(MoonEnum.JINGHOU_SAFE);
		order.add(MoonEnum.YIYUNQIAN);
		order.add(MoonEnum.PAILUAN);
		order.add(MoonEnum.YIYUNHOU);
		order.add(MoonEnum.JINGQIAN_SAFE);
	}

	/**
	 * Builds defaults, then overlays persisted fields. Any parse error is swallowed, leaving
	 * defaults. order always keeps its constructor value.
	 */
	public static synchronized Moon getInstance() {
		if (instance == null) {
			instance = new Moon();
			String str = SharedPreferencesManager.getInstance().getString(P_MOON);
			if (StringUtils.isNotEmpty(str)) {
				Moon tmp = null;
				try {
					tmp = JacksonSerializer.toBean(str, Moon.class);
					if (tmp != null) {
						// A missing list in the JSON keeps the empty list from the constructor
						// instead of storing null.
						if(tmp.getMoonDays()!=null)
						instance.moonDays = tmp.getMoonDays();
					    instance.loop = tmp.getLoop();
						instance.moonLoop = tmp.getMoonLoop();
						instance.userStats = tmp.getUserStats();
						instance.remindJinghou = tmp.isRemindJinghou();
						instance.remindJingqian = tmp.isRemindJingqian();
						instance.remindPailuan = tmp.isRemindPailuan();
						instance.remindYiyun = tmp.isRemindYiyun();
						instance.remindYuejing = tmp.isRemindYuejing();
					}

				} catch (Exception e) {
				}
			}
		}
		return instance;
	}

	/**
	 * Only the list and the stored key are reset; the other fields stay in memory, and a later
	 * save writes them again.
	 */
	public synchronized void clear() {
		if(moonDays!=null)
			moonDays.clear();
		SharedPreferencesManager.getInstance().delete(P_MOON);
	}


	/**
	 * Always saves, but schedules only when a start is recorded, because startAlarm reaches
	 * nextMoonBegain, which reads the last element.
	 */
	public void saveAndStartAlarm() {
		save();
		if(moonDays==null||moonDays.size()<=0){
		return;	
		}else{
			startAlarm();
		}
	}

	public void save() {

		SharedPreferencesManager manager = SharedPreferencesManager
				.getInstance();
		String jsonStr;
		try {
			jsonStr = JacksonSerializer.toString(this);
			manager.commit(P_MOON, jsonStr);
		} catch (JsonGenerationException e) {
			Log.d("saveMoon", "save moon JsonGenerationException",
					e);
		}

	}
	
	/**
	 * Always advances at least one cycle and keeps the stored start's time of day. Example: last
	 * start on day 0, loop 28, now on day 40; day 28 is not after now, day 56 is, so it returns
	 * day 56. Needs a non-empty moonDays.
	 */
	public Date nextMoonBegain() {
				MoonDay moonDay=moonDays.get(moonDays.size()-1);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(moonDay.getBeginDate());
				Calendar now = Calendar.getInstance();
				while(true){
					calendar.add(Calendar.DAY_OF_YEAR, (int) loop);
					if(now.getTimeInMillis()<calendar.getTimeInMillis()){
						break;
					}
				}
				return calendar.getTime();
			}

	public Date nextMoonEnd(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(nextMoonBegain());
		// The end day is inclusive: a begin on day 56 with moonLoop 7 gives an end on day 62.
		calendar.add(Calendar.DAY_OF_YEAR, (int) (moonLoop-1));
		return calendar.getTime();
	}
	public List<MoonStats> getMoonList(){
		// Today is truncated to midnight, so it can be compared against whole-day boundaries.
		Calendar now = Calendar.getInstance();
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		now.set(Calendar.MILLISECOND, 0);
		
		Calendar nextMoonBegain=Calendar.getInstance();
		Calendar nextMoonEnd=Calendar.getInstance();
		nextMoonBegain.setTime(nextMoonBegain());
		nextMoonEnd.setTime(nextMoonEnd());
		
		// With the next begin on day 56, loop 28 and moonLoop 7: curMoonBegin is day 28,
		// preNextMoonEnd is day 34 (the end of the current cycle's period), yiyunBegin is day 37,
		// pailuanDay is day 42 and yiyunEnd is day 46.
		long preNextMoonEnd=nextMoonEnd.getTimeInMillis()-loop*24*3600*1000;
		long curMoonBegin=nextMoonBegain.getTimeInMillis()-loop*24*3600*1000;
		long pailuanDay=nextMoonBegain.getTimeInMillis()-2*7*24*3600*1000;
		long yiyunBegin=nextMoonBegain.getTimeInMillis()-19*24*3600*1000;
		long yiyunEnd=nextMoonBegain.getTimeInMillis()-10*24*3600*1000;
		MoonEnum nowMoonEnum=null;
		// The first matching test wins. Using the numbers above: day 30 gives MOON, 35 gives
		// JINGHOU_SAFE, 40 gives YIYUNQIAN, 42 gives PAILUAN (this needs exact millisecond
		// equality), 44 gives YIYUNHOU and 50 gives JINGQIAN_SAFE.
		if(preNextMoonEnd>=now.getTimeInMillis()){
			//经期
			nowMoonEnum=MoonEnum.MOON;
		}else if(now.getTimeInMillis()==pailuanDay){
			//排卵期
			nowMoonEnum=MoonEnum.PAILUAN;
		}else if(now.getTimeInMillis()<yiyunBegin){
			//经后安全期
			nowMoonEnum=MoonEnum.JINGHOU_SAFE;
		}else if(now.getTimeInMillis()>=yiyunBegin&&now.getTimeInMillis()<pailuanDay){
			//易孕前半部
			nowMoonEnum=MoonEnum.YIYUNQIAN;
		}else if(now.getTimeInMillis()<=yiyunEnd&&now.getTimeInMillis()>pailuanDay){
			//易孕后半部
			nowMoonEnum=MoonEnum.YIYUNHOU;
		}else{
			//经前安全期
			nowMoonEnum=MoonEnum.JINGQIAN_SAFE;
		}
		// Moves head entries to the tail until the current phase is first; this takes at most six
		// moves because the size never changes.
		for(int i=0;i<order.size();i++){
			MoonEnum menum=order.get(0);
			if(menum.getType()==nowMoonEnum.getType()){
				break;
			}
			order.add(menum);
			order.remove(0);
		}
		
		List<MoonStats> list=new ArrayList<MoonStats>();
		
		// Works on a copy, so the extra MOON appended below never enters order.
		List<MoonEnum> mList=new ArrayList<MoonEnum>();
		mList.addAll(order);
		//当前为经期时，末尾再加一次经期
		if(mList.get(0).getType()==MoonEnum.MOON.getType()){
			mList.add(MoonEnum.MOON);
		}
		// Always set, because MOON appears at some index above 0: either through the rotation or
		// through the appended entry.
		int moonNext=0;
		for(int i=0;i<mList.size();i++){
		MoonStats stats=new MoonStats();
		MoonEnum moonEnum=mList.get(i);
		stats.setMoonEnum(moonEnum);
		 if(i==0){
			// 当前状态
			switch(moonEnum){
			case MOON:
				//经期
				stats.setProbability(10);
				stats.setTotalDay((int) moonLoop);
				// Example: today is day 30 and curMoonBegin is day 28, giving 2 + 1 = day 3 of
				// moonLoop.
				stats.setCurDay((int) ((now.getTimeInMillis() - curMoonBegin) / 24 / 3600 / 1000)+1);
				break;
			case JINGHOU_SAFE:
				stats.setProbability(30);
				// Example: (37 - 34) - 1 = 2 days in total; day 35 is day 1.
				stats.setTotalDay((int) ((yiyunBegin-preNextMoonEnd) / 24 / 3600 / 1000)-1);
				stats.setCurDay((int) ((now.getTimeInMillis() - preNextMoonEnd) / 24 / 3600 / 1000));
				break;
			case YIYUNQIAN:
				stats.setProbability(70);
				stats.setTotalDay(10);
				stats.setCurDay((int) ((now.getTimeInMillis() - yiyunBegin) / 24 / 3600 / 1000)+1);
				break;
			case PAILUAN:
				stats.setProbability(90);
				stats.setCurDay(1);
				stats.setTotalDay(1);
				break;
			case YIYUNHOU:
				stats.setProbability(80);
				stats.setTotalDay(10);
				// Counts across the whole ten-day window starting at yiyunBegin; day 43 is 1 + 5 +
				// 1 = 7, continuing the count after YIYUNQIAN and PAILUAN.
				stats.setCurDay((int) ((now.getTimeInMillis() - pailuanDay) / 24 / 3600 / 1000)+5+1);
				break;
			case JINGQIAN_SAFE:
				stats.setProbability(20);
				// Example: (56 - 46) - 1 = 9 days in total; day 50 is day 4.
				stats.setTotalDay((int) ((nextMoonBegain.getTimeInMillis() - yiyunEnd) / 24 / 3600 / 1000)-1);
				stats.setCurDay((int) ((now.getTimeInMillis() - yiyunEnd) / 24 / 3600 / 1000));
				break;
			}
			// Wraps an overshoot back into range with a single subtraction.
			if(stats.getCurDay()>stats.getTotalDay()){
				stats.setCurDay(stats.getCurDay()-stats.getTotalDay());
			}
		}else{
		   // 易孕后半部不列入后续状态
		   if(moonEnum.getType()==MoonEnum.YIYUNHOU.getType()){
			   continue;
		   }
		   
		   //下次状态 
		   int next=0;
		   switch(moonEnum){
		   case MOON:
			 
			  // With now on day 50: the raw value is 6, next becomes 5 and moonNext 6, and the
			  // final +1 below also gives 6.
			  next=(int) ((nextMoonBegain.getTimeInMillis()-now.getTimeInMillis()) / 24 / 3600 / 1000);
			  next--;
			  moonNext=next+1;
			   break;
		   case JINGHOU_SAFE:
			   // preNextMoonEnd is already past unless the current phase is MOON. On day 50: -16 +
			   // 28 = 12, plus 1 gives 13, which is day 63, the day after the next period ends.
			   next=(int) ((preNextMoonEnd-now.getTimeInMillis()) / 24 / 3600 / 1000);
			   break;
		   case JINGQIAN_SAFE:
			   next=(int) ((yiyunEnd-now.getTimeInMillis()) / 24 / 3600 / 1000);
			   break;
		   case PAILUAN:
			   next=(int) ((pailuanDay-now.getTimeInMillis()) / 24 / 3600 / 1000);
			   next--;
			   break;
		   case YIYUNQIAN:
			   next=(int) ((yiyunBegin-now.getTimeInMillis()) / 24 / 3600 / 1000);
			   next--;
			   break;
		   }
		   // A boundary that has already passed this cycle is moved into the next cycle.
		   if(next<0){
			   next+=loop;
		   }
		   next=next+1;
		   stats.setNext(next);
		}
		list.add(stats);
		}
		// Element 1 is the phase after the current one; its enum name is looked up as a string
		// resource by that name.
		int nameId=context.getResources().getIdentifier(list.get(1).getMoonEnum().getName(), "string", context.getPackageName());
		list.get(0).setNextDesc(context.getString(R.string.next_desc,list.get(1).getNext(),context.getString(nameId)));	
		list.get(0).setDesc(context.getString(R.string.next_moon,moonNext));
		return list;
	}

	// 与预测的经期开始日相差的天数
	public int come(Date begin,int record){
		// The prediction is the first start plus (index - 1) cycles. Example: 3 records and record
		// 0 give index 3, so the prediction is day 0 + 56. A begin on day 58 returns 2. When index
		// is 1 the result is 0.
		int index =moonDays.size()-record;
		int day = 0;
		if( index!= 1){
			MoonDay moonDay=moonDays.get(0);
			Calendar fristMoon = Calendar.getInstance();
			fristMoon.setTime(moonDay.getBeginDate());
			long dayTime = 24 * 3600 * 1000;
			for (int j = 0; j < index - 1; j++) {
				fristMoon.add(Calendar.DAY_OF_YEAR, (int) loop);
			}
			// Both branches truncate toward zero, so 1.5 days early returns -1, and an exact match
			// returns 0.
			if (begin.getTime() - fristMoon.getTimeInMillis() > 0) {
				day = (int) ((begin.getTime() - fristMoon.getTimeInMillis()) / dayTime);
			} else if (begin.getTime() - fristMoon.getTimeInMillis() < 0) {
				day = -(int) ((fristMoon.getTimeInMillis() - begin.getTime()) / dayTime);
			}
		}
		return day;
	}
	
	public void startAlarm() {
		long interval=loop*24*3600*1000;
		// Each trigger is moved three hours before midnight, so a day-63 boundary fires at 21:00
		// on day 62.
		long jetlag=3*60*60*1000;
		List<MoonStats> list=getMoonList();
		for(int i=0;i<list.size();i++){
		MoonStats moonStats=list.get(i);
		long triggerAtTime;
		Calendar calendar=Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if(i==0){
			// The current phase's first day is today minus (curDay - 1) days; JINGHOU_SAFE on
			// curDay 1 gives today.
			triggerAtTime=calendar.getTimeInMillis()-(moonStats.getCurDay()-1)*24*3600*1000-jetlag;
		}else{
			calendar.add(Calendar.DAY_OF_YEAR, moonStats.getNext());
			triggerAtTime=calendar.getTimeInMillis()-jetlag;
		}
		Calendar now=Calendar.getInstance();
		// A trigger in the past is pushed forward by exactly one cycle, and only once.
		if(triggerAtTime<now.getTimeInMillis()){
			triggerAtTime+=interval;
		}
		
		// YIYUNHOU has no case, so it never gets an alarm. When MOON appears twice, both entries
		// use request code 1, and the later entry's time replaces the earlier one.
		switch(moonStats.getMoonEnum()){
		case MOON:
			if(isRemindYuejing()){
				startAlarm(context, 1, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT, triggerAtTime, interval,MoonEnum.MOON.getType());
			}else{
				cancelAlarm(context, 1, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT,MoonEnum.MOON.getType());
			}
			break;
		case JINGHOU_SAFE:
			if(isRemindJinghou()){
				startAlarm(context, 2, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT, triggerAtTime, interval,MoonEnum.JINGHOU_SAFE.getType());
			}else{
				cancelAlarm(context, 2, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT,MoonEnum.JINGHOU_SAFE.getType());
			}
			break;
		case JINGQIAN_SAFE:
			if(isRemindJingqian()){
				startAlarm(context, 3, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT, triggerAtTime, interval,MoonEnum.JINGQIAN_SAFE.getType());
			}else{
				cancelAlarm(context, 3, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT,MoonEnum.JINGQIAN_SAFE.getType());
			}
			break;
		case PAILUAN:
			if(isRemindPailuan()){
				startAlarm(context, 4, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT, triggerAtTime, interval,MoonEnum.PAILUAN.getType());
			}else{
				cancelAlarm(context, 4, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT,MoonEnum.PAILUAN.getType());
			}
			break;
		case YIYUNQIAN:
			if(isRemindYiyun()){
				startAlarm(context, 5, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT, triggerAtTime, interval,MoonEnum.YIYUNQIAN.getType());
			}else{
				cancelAlarm(context, 5, IntentAction.TIME_TO_REMIND_MOON, PendingIntent.FLAG_CANCEL_CURRENT,MoonEnum.YIYUNQIAN.getType());
			}
			break;
		}
	  }
	}
	/**
	 * The request code separates the phases because every intent shares one action, and
	 * PendingIntent matching ignores extras. RTC does not wake the device.
	 */
	private void startAlarm(Context context, int requestCode, String action, int flag, long triggerAtTime, long interval,int moonType) {
		Intent intent = new Intent(action);
		intent.putExtra("moonType", moonType);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, flag);
		am.setRepeating(AlarmManager.RTC,
				triggerAtTime, interval, sender);
	}
	/**
	 * Rebuilds a matching action and request code so that am.cancel finds the alarm set earlier.
	 */
	private void cancelAlarm(Context context, int requestCode, String action, int flag,int moonType) {
		Intent intent = new Intent(action);
		intent.putExtra("moonType", moonType);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, requestCode, intent, flag);
		am.cancel(sender);
	}


	public List<MoonDay> getMoonDays() {
		// Returns the live list, so callers' changes affect what is saved and predicted.
		return moonDays;
	}

	/**
	 * Like the other setters, this changes memory only; save or saveAndStartAlarm persists the
	 * change and reschedules.
	 */
	public void setMoonDays(List<MoonDay> moonDays) {
		this.moonDays = moonDays;
	}

	public long getMoonLoop() {
		return moonLoop;
	}

	public void setMoonLoop(long moonLoop) {
		this.moonLoop = moonLoop;
	}

	public long getLoop() {
		return loop;
	}

	public void setLoop(long loop) {
		this.loop = loop;
	}

	public UserStats getUserStats() {
		return userStats;
	}

	public void setUserStats(UserStats userStats) {
		this.userStats = userStats;
	}

	public boolean isRemindYuejing() {
		return remindYuejing;
	}

	public void setRemindYuejing(boolean remindYuejing) {
		this.remindYuejing = remindYuejing;
	}

	public boolean isRemindPailuan() {
		return remindPailuan;
	}

	public void setRemindPailuan(boolean remindPailuan) {
		this.remindPailuan = remindPailuan;
	}

	public boolean isRemindJinghou() {
		return remindJinghou;
	}

	public void setRemindJinghou(boolean remindJinghou) {
		this.remindJinghou = remindJinghou;
	}

	public boolean isRemindJingqian() {
		return remindJingqian;
	}

	public void setRemindJingqian(boolean remindJingqian) {
		this.remindJingqian = remindJingqian;
	}

	public boolean isRemindYiyun() {
		return remindYiyun;
	}

	public void setRemindYiyun(boolean remindYiyun) {
		this.remindYiyun = remindYiyun;
	}

	public void moonDaySort() {
		// Ascending by begin timestamp. Equal dates compare as 0, and Collections.sort is stable,
		// so their order is kept.
		Collections.sort(moonDays,new Comparator<MoonDay>(){
			@Override
			public int compare(MoonDay o1, MoonDay o2) {
				int result=0;
				if(o1.getBeginDate().getTime()>o2.getBeginDate().getTime()){
					result=1;
				}else if(o1.getBeginDate().getTime()<o2.getBeginDate().getTime()){
					result=-1;
				}
				return result;
			}});
	}
	
}
