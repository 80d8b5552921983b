/*
 * Plays background music through MIDP Player objects and short effects through an Android
 * SoundPool. Music starts are gated by isMusicOn and effects by isSoundOn. The music methods
 * record a player in curMusic, so the no-argument pause and stop act on it. initSound, reached
 * through initAllMusicSount, must run before playSound(int), because it creates soundPool and
 * soundMap. It maps each SOUND_NAME index to a sample id found by reflection on R.raw.
 */
package cl.game;

import android.media.AudioManager;
import android.media.SoundPool;

import cl.activity40.R;
import cl.activity40.dwxyCMIDlet;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 播放音乐类
 */
public class MusicSound {
	public static boolean isMusicOn = true;// 音乐是否开启
	public static boolean isSoundOn = true;// 音效是否开启
	public static Player curMusic; // 正在播放的音乐
	/**音乐*/
	
     public static final int MUSIC_MENUBG_INDEX = 0; //主界面背景音乐
     public static final int MUSIC_SHOP_INDEX = 1;  //商城背景音乐
     /**
      * Unlike its neighbours this is not final, so callers can point it at another entry of
      * MUSIC_NAME.
      */
     public static int MUSIC_GAMEBG_INDEX = 2; // 游戏中背景音乐
     public static final String MUSIC_NAME[] = {
     "menu.mp3",           //主界面背景音乐
     "shop.mp3",           //商城背景音乐
     "mode1.mp3",
     "mode2.mp3",
     "mode3.mp3",
     "mode4.mp3",
      };
    
     /**音效*/
     private static SoundPool soundPool; 
 	 private static Map<Integer, Integer> soundMap;
 	 /**
 	  * Each index constant equals a position in SOUND_NAME and a key in soundMap.
 	  */
 	 public static final int SOUND_WIN_INDEX = 0;
 	 public static final int SOUND_FAIL_INDEX = 1;
 	 public static final int SOUND_BT_INDEX = 2;  //button clicked
 	 public static final int SOUND_PULL_INDEX = 3;//pull
 	 public static final int SOUND_EQUIP_INDEX = 4; //equip
 	 public static final int SOUND_BUY_INDEX = 5; //购买
 	 public static final int SOUND_ERROR = 6; //error
 	 public static final int SOUND_READY0 = 7; // 准备 1
	 public static final int SOUND_FIGHT0 = 8; // fight 1
	 public static final int SOUND_READY1 = 9;  // 准备 2
	 public static final int SOUND_FIGHT1 = 10;  // fight 2
	 public static final int SOUND_LING = 11;  // 时间用完
	 public static final int SOUND_NOPHY = 12;  //体力不足
	 public static final int SOUND_ATTACK0 = 13;
	 public static final int SOUND_ATTACK1 = 14;
	 public static final int SOUND_ATTACK2 = 15;
	 public static final int SOUND_ATTACKMISS0 = 16;
	 public static final int SOUND_ATTACKMISS1 = 17;
	 public static final int SOUND_ATTACKMISS2 = 18;
	 public static final int SOUND_SKILL = 19;
	 public static final int SOUND_DEFENCE = 20;
	 public static final int SOUND_DEFENCEPOFANG = 21;
	 public static final int SOUND_WINNUM = 22; // UI提示出现
	 public static final int SOUND_TIMECOUNT = 23; // 时间倒数  
	 public static final int SOUND_HURT0 = 24;  //a 受击 1
	 public static final int SOUND_HURT1 = 25;  //a 受击 2
	 public static final int SOUND_HURT2 = 26;  //a 受击 3
	 public static final int SOUND_BOSSHURT0 = 27;  //b 受击 1
	 public static final int SOUND_BOSSHURT1 = 28;  //b 受击 2
	 public static final int SOUND_BOSSHURT2 = 29;  //b 受击 3
	 /**
	  * Names without an extension are used unchanged as R.raw field names, because initSound only
	  * strips text after the last dot.
	  */
	 public static final String SOUND_NAME[] = {
			"ko.ogg",        //胜利  0
			"ko.ogg", 		   //失败  1
			"click.ogg", //
			"pull.ogg",//pull
			"equip.ogg",
			"buy",
			"error.ogg",
			"ready_01.ogg",// 准备 1
			"fight_01.ogg", // fight 1
			"ready_02.ogg",  // 准备 2
			"fight_02.ogg",  // fight 2
			"time_over.ogg",  //时间用完
			"can_not",     //体力不足
			"hit_01.ogg",   //hit 
			"hit_02.ogg", 
			"hit_03.ogg", 
			"miss_01.ogg", 
			"miss_02.ogg", 
			"miss_03.ogg", 
			"skill.ogg", 
			"def_hit_01.ogg",   //def hit
			"def_hit_02.ogg",
			"victory_up.ogg",//WINNUM
			 "time_count.ogg",  
			 "a_dmg_1.ogg",   // a 受击 hit
			 "a_dmg_2.ogg", 
			 "a_dmg_3.ogg", 
			 "b_dmg_1.ogg",   //b 受击 hit
			 "b_dmg_2.ogg",
			 "b_dmg_3.ogg",
	};
	// 初始声音
	public static void initAllMusicSount() {
		initSound();
	}

	/**读取音乐*/
	public static final Player loadMusic(String filename) {
		Player p = null;
		try {
			// Returns null when creation throws; the exception is printed, and the play methods
			// skip a null player.
			p = Manager.createPlayer(dwxyCMIDlet.midlet, filename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

	/*播放单个音乐文件*/
	public static final void playSound(Player p) {
		if (isMusicOn) {
			if (p != null) {
				p.start();
				// curMusic changes only when music is on and the player exists.
				curMusic = p;
			}
		}
	}

	// 循环播放
	public static final void playSound(Player p, int count) {
		// Set before the checks, so even with music off a later stopSound() or pauseSound()
		// targets this player.
		curMusic = p;
		if (isMusicOn) {
			if (p != null) {
				p.setLoopCount(count);
				p.start();
			}
		}
	}

	// 暂停播放
	public static final void pauseSound() {
		if (curMusic != null) {
				curMusic.pause();
		}
	}

	//停止音乐播放
	public static final void stopSound(Player p) {
		if (p != null) {
			try {
				p.stop();
				// curMusic is cleared even when p is a different player, but not when stop throws.
				curMusic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static final void stopSound() {
		stopSound(curMusic);
	}

	// 按文件名（去掉扩展名）在 R.raw 中查找资源并载入音效
	public static void initSound() {
		// One stream per sound name lets every effect play at once; the last argument is the
		// source quality.
		soundPool = new SoundPool(SOUND_NAME.length, AudioManager.STREAM_MUSIC,100);
		soundMap = new HashMap<Integer, Integer>();
		
		// The try wraps the whole loop, so the first name with no matching field stops loading;
		// earlier sounds stay mapped, and later ones play nothing.
		try {
			for (int i = 0; i < SOUND_NAME.length; i++) {
				String sound = SOUND_NAME[i];
				// For example "hit_01.ogg" becomes "hit_01", while "buy" has no dot (end is -1)
				// and is kept whole.
				int end = sound.lastIndexOf(".");
				if (end > 0) {
					sound = sound.substring(0, end);
				}
				Field field = R.raw.class.getDeclaredField(sound);
				// The R.raw fields are static, so the object passed to getInt is ignored.
				int resId = field.getInt(sound);
				// Loading is queued at priority 1, and the returned id is stored under the
				// SOUND_NAME index.
				int soundId = soundPool.load(dwxyCMIDlet.midlet, resId, 1);
				soundMap.put(i, soundId);
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void playSound(int index) {
		if (isSoundOn) {
			// An index that never loaded gives null and stays silent.
			Integer soundId = soundMap.get(index);
			if (soundId != null) {
				// Plays once (loop 0) at full volume on both channels, priority 1 and normal rate
				// 1.
				soundPool.play(soundId, 1, 1, 1, 0, 1);
			}
		}
	}
}
