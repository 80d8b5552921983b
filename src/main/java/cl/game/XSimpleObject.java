/*
 * Draws a game object through its animation, adding hint, face and effect overlays, while save and
 * load pass straight to XObject and log then rethrow any failure. Animation 23 is a special case:
 * on each paint, its frame and position come from shared CGame and XHero state instead of the
 * object's own values.
 */
package cl.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public class XSimpleObject extends XObject {
	//##########################
	//########Var Fragment######
	static public boolean isVisible = false;
	
    //########Action Map########
	static public final short[][] ACTION_ID_MAP = new short[][]{
		new short[]{ 0, 0 }
	};
	//##########################
	
	//##########################
	//#####Function Fragment####
	public void initProperty() {
	}
	
	public void setAction() {
		switch (baseInfo[INFO_OBJ_STATE]) {
		case ST_OBJ_STOP:
			// ACTION_ID_MAP is indexed by state, then direction; it holds one row of two entries,
			// so state must be 0 and direction 0 or 1.
			super.setAnimationAction(ACTION_ID_MAP[baseInfo[INFO_OBJ_STATE]][baseInfo[INFO_OBJ_DIR]]);
			break;
		default:
			break;
		}
	}
	
	public void getSaveInfo(DataOutputStream os) throws Exception {
		try {
			super.getSaveInfo(os);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing after the trace means callers still see the failure.
			throw e;
		}
	}
	
	public void parseSaveInfo(DataInputStream is) throws Exception {
		try {
			super.parseSaveInfo(is);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
    public void paint(Graphics g, int x, int y) {
    	try {
	    	if (baseInfo[INFO_OBJ_ANIMATION_ID] == 23) {
	    		if (CGame.curLevelID == 9) {
					// Nothing is drawn when the action id is already above 5, gameState is 9 or
					// dialogIndex is 1.
					if (baseInfo[INFO_OBJ_ACTION_ID] > 5 || CGame.gameState == 9
							|| CGame.dialogIndex == 1) {
						return;
					}
					if (CGame.dialogIndex == 2) {
						baseInfo[INFO_OBJ_ACTION_ID] = 0;
					} else if (CGame.dialogIndex == 3) {
						baseInfo[INFO_OBJ_ACTION_ID] = 0;
						// Dialog steps 3, 5 and 7 shift the drawing 200 pixels right; step 8
						// instead sets x to 240 outright.
						x += 200;
					} else if (CGame.dialogIndex == 4) {
						baseInfo[INFO_OBJ_ACTION_ID] = 1;
					} else if (CGame.dialogIndex == 5) {
						baseInfo[INFO_OBJ_ACTION_ID] = 2;
						x += 200;
					} else if (CGame.dialogIndex == 6) {
						baseInfo[INFO_OBJ_ACTION_ID] = 3;
					} else if (CGame.dialogIndex == 7) {
						baseInfo[INFO_OBJ_ACTION_ID] = 4;
						x += 200;
					} else if (CGame.dialogIndex == 8) {
						baseInfo[INFO_OBJ_ACTION_ID] = 5;
						x = 240;
					} else {
						// Otherwise XHero.suigu picks the frame: 1 or 2 gives 0, 3 gives 1, and
						// any other value skips drawing.
						baseInfo[INFO_OBJ_ACTION_ID] = 0;
						if(XHero.suigu==1){
							baseInfo[INFO_OBJ_ACTION_ID] = 0;
						} else if (XHero.suigu == 2) {
							baseInfo[INFO_OBJ_ACTION_ID] = 0;
						} else if (XHero.suigu == 3) {
							baseInfo[INFO_OBJ_ACTION_ID] = 1;
						} else {
							return;
						}
					}
	    		} else {
					if (!isVisible) return;
					baseInfo[INFO_OBJ_ACTION_ID] = 6;
					// The given x and y are replaced by curDaoju's world position minus the camera
					// offset.
					x = CGame.curDaoju.baseInfo[INFO_OBJ_X] - XCamera.getCameraX();
					y = CGame.curDaoju.baseInfo[INFO_OBJ_Y] - XCamera.getCameraY();
	    		}
	    	}
	    	
	    	int animationID = baseInfo[INFO_OBJ_ANIMATION_ID];
	    	if (animationID >= 0) {
		    	Animation anim = CGame.animations[animationID];
				if(anim != null) {
					// Non-hero objects always pass suitInfo; heroes pass it only for animation 0.
					if (!super.checkClassFlag(FL_CLASS_IS_HERO)) {
						anim.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y, false, this.suitInfo);
					} else {
						if (animationID != 0) {
							anim.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y, false);
						} else {
							anim.drawFrame(g, baseInfo[INFO_OBJ_ACTION_ID], asc[0], x, y, false, this.suitInfo);
						}
					}
					// Died objects still draw their body but skip every overlay below.
					if (super.checkFlag(FL_DIED)) return;
					showHintInfo(g, x, y);
					if (baseInfo[INFO_OBJ_STATE] != ST_OBJ_DIE && (CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]] & FL_CLASS_IS_BOSS) != FL_CLASS_IS_BOSS) {
						byte classFlag = CGame.classFlags[baseInfo[INFO_OBJ_CLASS_IDX]];
					}
					
					showFaceInfo(g, x, y - 25);
					// 显示表情动作
					showRuntimeFace(g, x, y - 25);
					showAAEffect(g, x, y);
				}
	    	}
    	} catch (Exception ex) {
    		// Paint errors are logged and swallowed, not passed to the caller.
    		ex.printStackTrace();
    	}
    }
    //##########################
}
