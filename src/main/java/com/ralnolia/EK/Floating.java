/*
 * Runs a floating dictionary window on top of StandOutWindow. It inflates a word list, a search
 * field, three in-window keyboards and a definition pane, and it hands this instance to the
 * listener and task classes it attaches. Lists come from the adapters and per-letter start indices
 * held in frmWord. To fetch a chosen row's definition, it hashes a key built from the row's letter
 * into an asset name, then decrypts, gunzips and reads that asset line by line. The definition is
 * split into pages, rendered as HTML and can be spoken by a TextToSpeech engine that is recreated
 * for each definition. Views, the engine and many flags are static or live in frmWord and Globals,
 * so most methods assume a(FrameLayout) has already assigned them.
 */
package com.ralnolia.EK;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import wei.mark.standout.StandOutWindow;

/**
 * Implementing OnInitListener lets each TextToSpeech built in showWordDefinition report its
 * start-up result to onInit on this instance.
 */
public class Floating extends StandOutWindow implements
		TextToSpeech.OnInitListener {

	/**
	 * Static so that the static speak and closeDefinition can reach it; showWordDefinition
	 * replaces it for each definition, and onDestroy shuts down whichever engine is current.
	 */
	static TextToSpeech tts;
	/**
	 * Written only by onInit; while it is false, speak shows the ttscontent toast instead of
	 * speaking.
	 */
	static boolean ttsReady;
	static int menuWidth;
	static int menuHeight;
	/**
	 * The view on which scheduleHide posts its delayed DelayedPopupTask.
	 */
	static View popupView;
	/**
	 * Dismissed by dismissMenu; when it is null, dismissMenu swallows the resulting exception and
	 * does nothing.
	 */
	static PopupWindow popupWindow;
	static LayoutInflater layoutInflater;
	/**
	 * Holds the rendered definition; highlightAt and closeDefinition use its highlight methods,
	 * and showWordDefinition sets its text size.
	 */
	static MyTextView meaningView;
	static AudioManager audioManager;

	/**
	 * These static views are shared by every instance and by the static helpers, so each
	 * a(FrameLayout) call overwrites them with the newest inflated tree.
	 */
	static EditText wordInput;
	static RelativeLayout listWordLayout;
	static RelativeLayout definitionLayout;
	private ImageView shortSpeakerIcon;
	private ImageView longSpeakerIcon;
	RelativeLayout horizontalLayout;
	RelativeLayout scrollLayout;
	View wordView;
	TextView wordLabel;
	ListView wordList;

	View rootView;
	LinearLayout enKeyboard;
	LinearLayout khKeyboard;
	LinearLayout khShiftKeyboard;
	LinearLayout pageIndicatorLayout;

	ZoomButton zoomInButton;
	ZoomButton zoomOutButton;
	int windowX;
	int windowY;

	protected static int touchX;
	protected static int touchY;
	protected static int spareIntD;
	protected static int spareIntE;
	protected static int spareIntF;
	protected static int spareIntG;

	/**
	 * Dismissed by dismissPopupWindow, but only while frmWord.menuShown is set.
	 */
	PopupWindow menuWindow;
	/**
	 * The last pixel size tested for meaningView in showWordDefinition; it stays 0 until the first
	 * definition is shown.
	 */
	protected static int fontSize = 0;
	private final int initialCount = 5;

	/**
	 * Stored by showLoading and stopped by hideLoading; it stays null until showLoading succeeds
	 * once.
	 */
	AnimationDrawable loadingAnimation = null;
	boolean hasFailed = false;
	/**
	 * Receives the message codes posted in this class (4, 5, 8, 9 and 14); the FloatingHandler is
	 * given this instance when the object is built.
	 */
	Handler handler = new FloatingHandler(this);
	/**
	 * Set to this service at the start of a(FrameLayout); the toasts in speak and the view switch
	 * in closeDefinition depend on it.
	 */
	static Context appContext;
	/**
	 * Set by onDestroy. The loops in resetPageIndicators, updateSpeakerVisibility, bindKeys,
	 * showDefinition, loadDefinition and queryWord check it, so their work stops once the service
	 * is gone.
	 */
	boolean destroyed;
	/**
	 * The layout params most recently built, either by a(int id) or by onConfigurationChanged.
	 */
	public StandOutWindow.StandOutLayoutParams windowParams;

	/**
	 * Puts every page dot back to the unselected round image. Each cell that showDefinition builds
	 * holds an ImageView followed by a TextView; casting the TextView fails and the inner catch
	 * skips it, so only the dot changes. A child that is not a RelativeLayout is skipped by the
	 * outer catch.
	 */
	static void resetPageIndicators(Floating floating) {
		int childCount = floating.pageIndicatorLayout.getChildCount();
		for (int i = 0; i < childCount && !floating.destroyed; i++) {
			RelativeLayout child;
			int count;
			try {
				child = (RelativeLayout) floating.pageIndicatorLayout
						.getChildAt(i);
				count = child.getChildCount();
			} catch (Exception err) {
				continue;
			}
			for (int j = 0; j < count; j++) {
				try {
					((ImageView) child.getChildAt(j))
							.setImageResource(R.drawable.round);
				} catch (Exception err) {
				}
			}
		}
	}

	/**
	 * Hides the shared popup if it is showing. A null popupWindow, or any other failure, is
	 * swallowed, so a call made when no menu exists has no effect.
	 */
	static void dismissMenu() {
		try {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Returns a new PopupBuilder for this window on every call; resizeWindow chains setSize,
	 * center and apply on it.
	 */
	final PopupBuilder createPopupBuilder() {
		return new PopupBuilder(this);
	}

	/**
	 * Acts only when frmWord.menuShown is set and menuWindow is showing; a null menuWindow throws
	 * inside the try and is ignored.
	 */
	final void dismissPopupWindow() {
		try {
			if (frmWord.menuShown && menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Restores the list and search text for the mode now recorded in frmWord. KK mode uses the kk
	 * adapters with the saved kk position and text. Any other mode uses the ek adapters, with the
	 * ek state for plain EK or the ke state when keMode is set. The font adapters are chosen
	 * whenever either Khmer font flag is on. A saved position of 0 is not applied, except in KE,
	 * where 0 jumps to keStart1780; saved text is written back only if it has non-space
	 * characters.
	 */
	final void refreshWordList() {
		try {
			// The in-window keyboards are changed below only when this returns 1 and skipKeyboard
			// is clear; any other mode leaves them as they are.
			int mode = InputMethodHelper.getKeyboardMode(getApplicationContext());

			if (frmWord.kkMode) {
				if (Globals.legacyKhmer || Globals.nativeKhmer) {
					wordList.setAdapter(frmWord.kkFontAdapter);
				} else {
					wordList.setAdapter(frmWord.kkAdapter);
				}

				if (frmWord.kkPosition != 0) {
					wordList.setSelection(frmWord.kkPosition);
				}

				if (frmWord.kkText.trim().length() > 0) {
					wordInput.setText(frmWord.kkText);
				}

				if (mode == 1 && !frmWord.skipKeyboard) {
					hideKeyboards();
					showKhKeyboard();
				}
			} else {
				if (Globals.legacyKhmer || Globals.nativeKhmer) {
					wordList.setAdapter(frmWord.ekFontAdapter);
				} else {
					wordList.setAdapter(frmWord.ekAdapter);
				}

				if (!frmWord.keMode) {
					if (frmWord.ekPosition != 0) {
						wordList.setSelection(frmWord.ekPosition);
					}
					if (frmWord.ekText.trim().length() > 0) {
						wordInput.setText(frmWord.ekText);
					}
				} else {
					if (frmWord.kePosition != 0) {
						wordList.setSelection(frmWord.kePosition);
					} else {
						wordList.setSelection(frmWord.keStart1780);
					}

					if (frmWord.keText.trim().length() > 0) {
						wordInput.setText(frmWord.keText);
					}
				}

				if (mode == 1 && !frmWord.skipKeyboard) {
					hideKeyboards();
					if (frmWord.keMode)
						showKhKeyboard();
					else
						showEnKeyboard();
				}
			}
			// Selecting all the text lets the next key press replace the restored query rather
			// than append to it.
			wordInput.selectAll();
			// These flags are cleared last because every branch above reads them, which makes
			// keMode last for a single refresh. If an exception skips these lines, the flags stay
			// set until a later refresh completes.
			frmWord.switching = false;
			frmWord.skipKeyboard = false;
			frmWord.keMode = false;
		} catch (Exception err) {
		}
	}

	final void showKhKeyboard() {
		khKeyboard.setVisibility(View.VISIBLE);
	}

	final void showEnKeyboard() {
		enKeyboard.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides all three layouts, including the shifted Khmer one, so that showKhKeyboard or
	 * showEnKeyboard afterwards leaves just one keyboard visible.
	 */
	final void hideKeyboards() {
		enKeyboard.setVisibility(View.GONE);
		khKeyboard.setVisibility(View.GONE);
		khShiftKeyboard.setVisibility(View.GONE);
	}

	/**
	 * Sets up the initial list for the EK and KE types, both of which use the ek adapters. Type 1
	 * scrolls to keStart1780, the index getEkStartIndex returns for 6016, and shows the ke icon.
	 * Any other type starts at row 0 with the ek icon.
	 */
	private void setupWordList() {
		try {
			if (Globals.legacyKhmer || Globals.nativeKhmer) {
				wordList.setAdapter(frmWord.ekFontAdapter);
			} else {
				wordList.setAdapter(frmWord.ekAdapter);
			}
			if (frmWord.dictionaryType == 1) {
				wordList.setSelection(frmWord.keStart1780);
				wordInput.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.search, 0, R.drawable.ke, 0);
			} else {
				wordList.setSelection(0);
				wordInput.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.search, 0, R.drawable.ek, 0);
			}
		} catch (Exception err) {

		}
	}

	private void hideHorizontalBar() {
		horizontalLayout.setVisibility(View.GONE);
	}

	final void updateSpeakerVisibility() {
		try {
			boolean isKhmer = false;
			char[] value = Globals.currentWord.toCharArray();

			for (int i = 6017; i <= 6655 && !destroyed; i++) {
				for (int j = 0; j < value.length; j++) {
					if (value[j] == i) {
						isKhmer = true;
						// Setting i past 6655 ends the outer loop after a match; the break only
						// leaves the inner loop.
						i = 6656;
						break;
					}
				}
			}

			if (!isKhmer) {
				String temp = Globals.currentWord.trim();
				Rect bounds = new Rect();
				TextPaint paint = wordLabel.getPaint();
				int width = 0;

				paint.getTextBounds(temp, 0, temp.length(), bounds);
				width = bounds.width()
						+ (int) getResources().getDimension(R.dimen.margin);
				if (width < Globals.screenWidth) {
					shortSpeakerIcon.setVisibility(View.VISIBLE);
					longSpeakerIcon.setVisibility(View.GONE);
				} else {
					longSpeakerIcon.setVisibility(View.VISIBLE);
					shortSpeakerIcon.setVisibility(View.GONE);
				}
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Static bridges that let other classes in the package call the private queryWord and
	 * loadDefinition of a given instance.
	 */
	static String queryWordFor(Floating floating, String queryText) {
		return floating.queryWord(queryText);
	}

	static String loadDefinitionFor(Floating floating, String key, int position) {
		return floating.loadDefinition(key, position);
	}

	/**
	 * Reads the definition at the given list position from the encrypted
	 * asset file of its first letter.
	 */
	private String loadDefinition(String key, int position) {
		// Stays empty unless every step below succeeds. Any failure therefore returns the empty
		// string, including an empty key, a missing asset, a bad key length or a position past the
		// last row of the file.
		String definition = "";
		try {
			// A position at or after the ...Start1781 index and before the ...Start1782 index
			// passes none of the tests in either chain below, so it keeps this value.
			char keyType = '\u1781';
			// The letter is worked out from the list position only when the legacy font is on and
			// native support is off; in every other case it is the first character of the
			// lowercased key.
			if (Globals.legacyKhmer && !Globals.nativeKhmer) {
				if (frmWord.kkMode) {
					if (position < frmWord.kkStart1781) {
						keyType = '\u1780';
					} else if (position >= frmWord.kkStart1782) {
						if (position < frmWord.kkStart1783) {
							keyType = '\u1782';
						} else {
							if (position < frmWord.kkStart1784) {
								keyType = '\u1783';
							} else {
								if (position < frmWord.kkStart1785) {
									keyType = '\u1784';
								} else {
									if (position < frmWord.kkStart1786) {
										keyType = '\u1785';
									} else {
										if (position < frmWord.kkStart1787) {
											keyType = '\u1786';
										} else {
											if (position < frmWord.kkStart1788) {
												keyType = '\u1787';
											} else {
												if (position < frmWord.kkStart1789) {
													keyType = '\u1788';
												} else {
													if (position < frmWord.kkStart178A) {
														keyType = '\u1789';
													} else {
														if (position < frmWord.kkStart178B) {
															keyType = '\u178A';
														} else {
															if (position < frmWord.kkStart178C) {
																keyType = '\u178B';
															} else {
																if (position < frmWord.kkStart178D) {
																	keyType = '\u178C';
																} else {
																	if (position < frmWord.kkStart178E) {
																		keyType = '\u178D';
																	} else {
																		if (position < frmWord.kkStart178F) {
																			keyType = '\u178E';
																		} else {
																			if (position < frmWord.kkStart1790) {
																				keyType = '\u178F';
																			} else {
																				if (position < frmWord.kkStart1791) {
																					keyType = '\u1790';
																				} else {
																					if (position < frmWord.kkStart1792) {
																						keyType = '\u1791';
																					} else {
																						if (position < frmWord.kkStart1793) {
																							keyType = '\u1792';
																						} else {
																							if (position < frmWord.kkStart1794) {
																								keyType = '\u1793';
																							} else {
																								if (position < frmWord.kkStart1795) {
																									keyType = '\u1794';
																								} else {
																									if (position < frmWord.kkStart1796) {
																										keyType = '\u1795';
																									} else {
																										if (position < frmWord.kkStart1797) {
																											keyType = '\u1796';
																										} else {
																											if (position < frmWord.kkStart1798) {
																												keyType = '\u1797';
																											} else {
																												if (position < frmWord.kkStart1799) {
																													keyType = '\u1798';
																												} else {
																													if (position < frmWord.kkStart179A) {
																														keyType = '\u1799';
																													} else {
																														if (position < frmWord.kkStart179B) {
																															keyType = '\u179A';
																														} else {
																															if (position < frmWord.kkStart179C) {
																																keyType = '\u179B';
																															} else {
																																if (position < frmWord.kkStart179F) {
																																	keyType = '\u179C';
																																} else {
																																	if (position < frmWord.kkStart17A0) {
																																		keyType = '\u179F';
																																	} else {
																																		if (position < frmWord.kkStart17A1) {
																																			keyType = '\u17A0';
																																		} else {
																																			if (position < frmWord.kkStart17A2) {
																																				keyType = '\u17A1';
																																			} else {
																																				if (position < frmWord.kkStart17A5) {
																																					keyType = '\u17A2';
																																				} else {
																																					if (position < frmWord.kkStart17A6) {
																																						keyType = '\u17A5';
																																					} else {
																																						if (position < frmWord.kkStart17A7) {
																																							keyType = '\u17A6';
																																						} else {
																																							if (position < frmWord.kkStart17A9) {
																																								keyType = '\u17A7';
																																							} else {
																																								if (position < frmWord.kkStart17AA) {
																																									keyType = '\u17A9';
																																								} else {
																																									if (position < frmWord.kkStart17AB) {
																																										keyType = '\u17AA';
																																									} else {
																																										if (position < frmWord.kkStart17AC) {
																																											keyType = '\u17AB';
																																										} else {
																																											if (position < frmWord.kkStart17AD) {
																																												keyType = '\u17AC';
																																											} else {
																																												if (position < frmWord.kkStart17AE) {
																																													keyType = '\u17AD';
																																												} else {
																																													if (position < frmWord.kkStart17AF) {
																																														keyType = '\u17AE';
																																													} else {
																																														if (position < frmWord.kkStart17B0) {
																																															keyType = '\u17AF';
																																														} else {
																																															if (position < frmWord.kkStart17B1) {
																																																keyType = '\u17B0';
																																															} else {
																																																if (position < frmWord.kkStart17B3) {
																																																	keyType = '\u17B1';
																																																} else {
																																																	if (position < frmWord.kkStart17D4) {
																																																		keyType = '\u17B3';
																																																	} else {
																																																		// Any position at or beyond kkStart17D4 falls into
																																																		// the last section.
																																																		keyType = '\u17D4';
																																																	}
																																																}
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					// Runs the same ascending scan over the English start indices, from ekStartB
					// up to ekStartZ. Once position reaches keStart1780 it continues into the KE
					// sections below.
					if (position < frmWord.ekStartB) {
						keyType = 'a';
					} else if (position < frmWord.ekStartC) {
						keyType = 'b';
					} else if (position < frmWord.ekStartD) {
						keyType = 'c';
					} else if (position < frmWord.ekStartE) {
						keyType = 'd';
					} else if (position < frmWord.ekStartF) {
						keyType = 'e';
					} else if (position < frmWord.ekStartG) {
						keyType = 'f';
					} else if (position < frmWord.ekStartH) {
						keyType = 'g';
					} else if (position < frmWord.ekStartI) {
						keyType = 'h';
					} else if (position < frmWord.ekStartJ) {
						keyType = 'i';
					} else if (position < frmWord.ekStartK) {
						keyType = 'j';
					} else if (position < frmWord.ekStartL) {
						keyType = 'k';
					} else if (position < frmWord.ekStartM) {
						keyType = 'l';
					} else if (position < frmWord.ekStartN) {
						keyType = 'm';
					} else if (position < frmWord.ekStartO) {
						keyType = 'n';
					} else if (position < frmWord.ekStartP) {
						keyType = 'o';
					} else if (position < frmWord.ekStartQ) {
						keyType = 'p';
					} else if (position < frmWord.ekStartR) {
						keyType = 'q';
					} else if (position < frmWord.ekStartS) {
						keyType = 'r';
					} else if (position < frmWord.ekStartT) {
						keyType = 's';
					} else if (position < frmWord.ekStartU) {
						keyType = 't';
					} else if (position < frmWord.ekStartV) {
						keyType = 'u';
					} else if (position < frmWord.ekStartW) {
						keyType = 'v';
					} else if (position < frmWord.ekStartX) {
						keyType = 'w';
					} else if (position < frmWord.ekStartY) {
						keyType = 'x';
					} else if (position < frmWord.ekStartZ) {
						keyType = 'y';
					} else if (position < frmWord.keStart1780) {
						keyType = 'z';
					} else {
						if (position < frmWord.keStart1781) {
							keyType = '\u1780';
						} else if (position >= frmWord.keStart1782) {
							if (position < frmWord.keStart1783) {
								keyType = '\u1782';
							} else {
								if (position < frmWord.keStart1784) {
									keyType = '\u1783';
								} else {
									if (position < frmWord.keStart1785) {
										keyType = '\u1784';
									} else {
										if (position < frmWord.keStart1786) {
											keyType = '\u1785';
										} else {
											if (position < frmWord.keStart1787) {
												keyType = '\u1786';
											} else {
												if (position < frmWord.keStart1788) {
													keyType = '\u1787';
												} else {
													if (position < frmWord.keStart1789) {
														keyType = '\u1788';
													} else {
														if (position < frmWord.keStart178A) {
															keyType = '\u1789';
														} else {
															if (position < frmWord.keStart178B) {
																keyType = '\u178A';
															} else {
																if (position < frmWord.keStart178C) {
																	keyType = '\u178B';
																} else {
																	if (position < frmWord.keStart178D) {
																		keyType = '\u178C';
																	} else {
																		if (position < frmWord.keStart178E) {
																			keyType = '\u178D';
																		} else {
																			if (position < frmWord.keStart178F) {
																				keyType = '\u178E';
																			} else {
																				if (position < frmWord.keStart1790) {
																					keyType = '\u178F';
																				} else {
																					if (position < frmWord.keStart1791) {
																						keyType = '\u1790';
																					} else {
																						if (position < frmWord.keStart1792) {
																							keyType = '\u1791';
																						} else {
																							if (position < frmWord.keStart1793) {
																								keyType = '\u1792';
																							} else {
																								if (position < frmWord.keStart1794) {
																									keyType = '\u1793';
																								} else {
																									if (position < frmWord.keStart1795) {
																										keyType = '\u1794';
																									} else {
																										if (position < frmWord.keStart1796) {
																											keyType = '\u1795';
																										} else {
																											if (position < frmWord.keStart1797) {
																												keyType = '\u1796';
																											} else {
																												if (position < frmWord.keStart1798) {
																													keyType = '\u1797';
																												} else {
																													if (position < frmWord.keStart1799) {
																														keyType = '\u1798';
																													} else {
																														if (position < frmWord.keStart179A) {
																															keyType = '\u1799';
																														} else {
																															if (position < frmWord.keStart179B) {
																																keyType = '\u179A';
																															} else {
																																if (position < frmWord.keStart179C) {
																																	keyType = '\u179B';
																																} else {
																																	if (position < frmWord.keStart179F) {
																																		keyType = '\u179C';
																																	} else {
																																		if (position < frmWord.keStart17A0) {
																																			keyType = '\u179F';
																																		} else {
																																			if (position < frmWord.keStart17A1) {
																																				keyType = '\u17A0';
																																			} else {
																																				if (position < frmWord.keStart17A2) {
																																					keyType = '\u17A1';
																																				} else {
																																					if (position < frmWord.keStart17A5) {
																																						keyType = '\u17A2';
																																					} else {
																																						if (position < frmWord.keStart17A7) {
																																							keyType = '\u17A5';
																																						} else {
																																							if (position < frmWord.keStart17AA) {
																																								keyType = '\u17A7';
																																							} else {
																																								if (position < frmWord.keStart17AB) {
																																									keyType = '\u17AA';
																																								} else {
																																									if (position < frmWord.keStart17AC) {
																																										keyType = '\u17AB';
																																									} else {
																																										if (position < frmWord.keStart17AE) {
																																											keyType = '\u17AC';
																																										} else {
																																											if (position < frmWord.keStart17AF) {
																																												keyType = '\u17AE';
																																											} else {
																																												if (position < frmWord.keStart17B0) {
																																													keyType = '\u17AF';
																																												} else {
																																													if (position < frmWord.keStart17B1) {
																																														keyType = '\u17B0';
																																													} else {
																																														if (position < frmWord.keStart17D8) {
																																															keyType = '\u17B1';
																																														} else {
																																															if (position < frmWord.keStart17DB) {
																																																keyType = '\u17D8';
																																															} else {
																																																keyType = '\u17DB';
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			} else {

				// An empty key makes value[0] throw, and the outer catch turns that into an empty
				// definition.
				char[] value = key.toLowerCase().toCharArray();
				keyType = value[0];
			}

			if (keyType > 'z' && !frmWord.kkMode) {
				key = String.valueOf((int) keyType) + String.valueOf((int) keyType)
						+ String.valueOf((int) keyType)
						+ String.valueOf((int) keyType);
			} else {
				key = String.valueOf((int) keyType)
						+ String.valueOf((int) keyType);
			}

			// Turns the list position into a row number inside the letter's file by subtracting
			// that letter's start index; with ekStartB at 1200, position 1250 becomes row 50. A
			// character with no case leaves position unchanged.
			if (!frmWord.kkMode) {
				switch (keyType) {
				case 'a':
					position = position - frmWord.ekStartA;
					break;
				case 'b':
					position = position - frmWord.ekStartB;
					break;
				case 'c':
					position = position - frmWord.ekStartC;
					break;
				case 'd':
					position = position - frmWord.ekStartD;
					break;
				case 'e':
					position = position - frmWord.ekStartE;
					break;
				case 'f':
					position = position - frmWord.ekStartF;
					break;
				case 'g':
					position = position - frmWord.ekStartG;
					break;
				case 'h':
					position = position - frmWord.ekStartH;
					break;
				case 'i':
					position = position - frmWord.ekStartI;
					break;
				case 'j':
					position = position - frmWord.ekStartJ;
					break;
				case 'k':
					position = position - frmWord.ekStartK;
					break;
				case 'l':
					position = position - frmWord.ekStartL;
					break;
				case 'm':
					position = position - frmWord.ekStartM;
					break;
				case 'n':
					position = position - frmWord.ekStartN;
					break;
				case 'o':
					position = position - frmWord.ekStartO;
					break;
				case 'p':
					position = position - frmWord.ekStartP;
					break;
				case 'q':
					position = position - frmWord.ekStartQ;
					break;
				case 'r':
					position = position - frmWord.ekStartR;
					break;
				case 's':
					position = position - frmWord.ekStartS;
					break;
				case 't':
					position = position - frmWord.ekStartT;
					break;
				case 'u':
					position = position - frmWord.ekStartU;
					break;
				case 'v':
					position = position - frmWord.ekStartV;
					break;
				case 'w':
					position = position - frmWord.ekStartW;
					break;
				case 'x':
					position = position - frmWord.ekStartX;
					break;
				case 'y':
					position = position - frmWord.ekStartY;
					break;
				case 'z':
					position = position - frmWord.ekStartZ;
					break;
				case '\u1780':
					position = position - frmWord.keStart1780;
					break;
				case '\u1781':
					position = position - frmWord.keStart1781;
					break;
				case '\u1782':
					position = position - frmWord.keStart1782;
					break;
				case '\u1783':
					position = position - frmWord.keStart1783;
					break;
				case '\u1784':
					position = position - frmWord.keStart1784;
					break;
				case '\u1785':
					position = position - frmWord.keStart1785;
					break;
				case '\u1786':
					position = position - frmWord.keStart1786;
					break;
				case '\u1787':
					position = position - frmWord.keStart1787;
					break;
				case '\u1788':
					position = position - frmWord.keStart1788;
					break;
				case '\u1789':
					position = position - frmWord.keStart1789;
					break;
				case '\u178A':
					position = position - frmWord.keStart178A;
					break;
				case '\u178B':
					position = position - frmWord.keStart178B;
					break;
				case '\u178C':
					position = position - frmWord.keStart178C;
					break;
				case '\u178D':
					position = position - frmWord.keStart178D;
					break;
				case '\u178E':
					position = position - frmWord.keStart178E;
					break;
				case '\u178F':
					position = position - frmWord.keStart178F;
					break;
				case '\u1790':
					position = position - frmWord.keStart1790;
					break;
				case '\u1791':
					position = position - frmWord.keStart1791;
					break;
				case '\u1792':
					position = position - frmWord.keStart1792;
					break;
				case '\u1793':
					position = position - frmWord.keStart1793;
					break;
				case '\u1794':
					position = position - frmWord.keStart1794;
					break;
				case '\u1795':
					position = position - frmWord.keStart1795;
					break;
				case '\u1796':
					position = position - frmWord.keStart1796;
					break;
				case '\u1797':
					position = position - frmWord.keStart1797;
					break;
				case '\u1798':
					position = position - frmWord.keStart1798;
					break;
				case '\u1799':
					position = position - frmWord.keStart1799;
					break;
				case '\u179A':
					position = position - frmWord.keStart179A;
					break;
				case '\u179B':
					position = position - frmWord.keStart179B;
					break;
				case '\u179C':
					position = position - frmWord.keStart179C;
					break;
				case '\u179F':
					position = position - frmWord.keStart179F;
					break;
				case '\u17A0':
					position = position - frmWord.keStart17A0;
					break;
				case '\u17A1':
					position = position - frmWord.keStart17A1;
					break;
				case '\u17A2':
					position = position - frmWord.keStart17A2;
					break;
				case '\u17A5':
					position = position - frmWord.keStart17A5;
					break;
				case '\u17A7':
					position = position - frmWord.keStart17A7;
					break;
				case '\u17AA':
					position = position - frmWord.keStart17AA;
					break;
				case '\u17AB':
					position = position - frmWord.keStart17AB;
					break;
				case '\u17AC':
					position = position - frmWord.keStart17AC;
					break;
				case '\u17AE':
					position = position - frmWord.keStart17AE;
					break;
				case '\u17AF':
					position = position - frmWord.keStart17AF;
					break;
				case '\u17B0':
					position = position - frmWord.keStart17B0;
					break;
				case '\u17B1':
					position = position - frmWord.keStart17B1;
					break;
				case '\u17D8':
					position = position - frmWord.keStart17D8;
					break;
				case '\u17DB':
					position = position - frmWord.keStart17DB;
					break;
				default:
					break;
				}
			} else {
				// KK mode subtracts the kk start indices, which include the letters the KE switch
				// has no case for.
				switch (keyType) {
				case '\u1780':
					position = position - frmWord.kkStart1780;
					break;
				case '\u1781':
					position = position - frmWord.kkStart1781;
					break;
				case '\u1782':
					position = position - frmWord.kkStart1782;
					break;
				case '\u1783':
					position = position - frmWord.kkStart1783;
					break;
				case '\u1784':
					position = position - frmWord.kkStart1784;
					break;
				case '\u1785':
					position = position - frmWord.kkStart1785;
					break;
				case '\u1786':
					position = position - frmWord.kkStart1786;
					break;
				case '\u1787':
					position = position - frmWord.kkStart1787;
					break;
				case '\u1788':
					position = position - frmWord.kkStart1788;
					break;
				case '\u1789':
					position = position - frmWord.kkStart1789;
					break;
				case '\u178A':
					position = position - frmWord.kkStart178A;
					break;
				case '\u178B':
					position = position - frmWord.kkStart178B;
					break;
				case '\u178C':
					position = position - frmWord.kkStart178C;
					break;
				case '\u178D':
					position = position - frmWord.kkStart178D;
					break;
				case '\u178E':
					position = position - frmWord.kkStart178E;
					break;
				case '\u178F':
					position = position - frmWord.kkStart178F;
					break;
				case '\u1790':
					position = position - frmWord.kkStart1790;
					break;
				case '\u1791':
					position = position - frmWord.kkStart1791;
					break;
				case '\u1792':
					position = position - frmWord.kkStart1792;
					break;
				case '\u1793':
					position = position - frmWord.kkStart1793;
					break;
				case '\u1794':
					position = position - frmWord.kkStart1794;
					break;
				case '\u1795':
					position = position - frmWord.kkStart1795;
					break;
				case '\u1796':
					position = position - frmWord.kkStart1796;
					break;
				case '\u1797':
					position = position - frmWord.kkStart1797;
					break;
				case '\u1798':
					position = position - frmWord.kkStart1798;
					break;
				case '\u1799':
					position = position - frmWord.kkStart1799;
					break;
				case '\u179A':
					position = position - frmWord.kkStart179A;
					break;
				case '\u179B':
					position = position - frmWord.kkStart179B;
					break;
				case '\u179C':
					position = position - frmWord.kkStart179C;
					break;
				case '\u179F':
					position = position - frmWord.kkStart179F;
					break;
				case '\u17A0':
					position = position - frmWord.kkStart17A0;
					break;
				case '\u17A1':
					position = position - frmWord.kkStart17A1;
					break;
				case '\u17A2':
					position = position - frmWord.kkStart17A2;
					break;
				case '\u17A5':
					position = position - frmWord.kkStart17A5;
					break;
				case '\u17A6':
					position = position - frmWord.kkStart17A6;
					break;
				case '\u17A7':
					position = position - frmWord.kkStart17A7;
					break;
				case '\u17A9':
					position = position - frmWord.kkStart17A9;
					break;
				case '\u17AA':
					position = position - frmWord.kkStart17AA;
					break;
				case '\u17AB':
					position = position - frmWord.kkStart17AB;
					break;
				case '\u17AC':
					position = position - frmWord.kkStart17AC;
					break;
				case '\u17AD':
					position = position - frmWord.kkStart17AD;
					break;
				case '\u17AE':
					position = position - frmWord.kkStart17AE;
					break;
				case '\u17AF':
					position = position - frmWord.kkStart17AF;
					break;
				case '\u17B0':
					position = position - frmWord.kkStart17B0;
					break;
				case '\u17B1':
					position = position - frmWord.kkStart17B1;
					break;
				case '\u17B3':
					position = position - frmWord.kkStart17B3;
					break;
				case '\u17D4':
					position = position - frmWord.kkStart17D4;
					break;
				default:
					break;
				}
			}

			// The asset name is the hex digest of the key text; hashHex shows the exact digit
			// format.
			key = hashHex(key);

			InputStream is = getAssets().open(key);

			// DESKeySpec takes the first eight bytes of frmWord.desKey and throws if there are
			// fewer. The key factory and the cipher both use the algorithm name held in
			// Globals.strings[2].
			DESKeySpec keySpec = new DESKeySpec(frmWord.desKey.getBytes());
			SecretKey secretKey = SecretKeyFactory.getInstance(
					Globals.strings[2]).generateSecret(keySpec);
			Cipher dcipher = Cipher.getInstance(Globals.strings[2]);
			dcipher.init(Cipher.DECRYPT_MODE, secretKey);

			// The asset is decrypted first and gunzipped second, so it must be one gzip stream
			// enciphered as a whole. Lines are decoded with the platform's default charset because
			// no charset is given.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new GZIPInputStream(new CipherInputStream(is, dcipher))));

			String row;
			int index = 0;

			// Reads until the line whose zero-based index equals position, so row 0 is the first
			// line. Every earlier line is read and discarded, so the cost grows with the row
			// number.
			while ((row = reader.readLine()) != null && !destroyed) {
				if (position == index) {
					break;
				} else {
					index++;
				}
			}
			// If the file ends before the wanted line, row is null, and the trim below throws into
			// the catch.
			reader.close();

			row = row.trim();
			if (!row.startsWith("<e>\u17e1.")) {
				row = row.replace("\u17e1.", "<br/>\u17e1.");
			}
			row = row.replace("\u17e2.", "<br/>\u17e2.");
			row = row.replace("\u17e3.", "<br/>\u17e3.");
			row = row.replace("\u17e4.", "<br/>\u17e4.");
			row = row.replace("\u17e5.", "<br/>\u17e5.");
			row = row.replace("\u17e6.", "<br/>\u17e6.");
			row = row.replace("\u17e7.", "<br/>\u17e7.");
			row = row.replace("\u17e8.", "<br/>\u17e8.");
			row = row.replace("\u17e9.", "<br/>\u17e9.");

			if (!row.startsWith("<e>1.")) {
				row = row.replace("1.", "<br/>1.");
			}
			row = row.replace("2.", "<br/>2.");
			row = row.replace("3.", "<br/>3.");
			row = row.replace("4.", "<br/>4.");
			row = row.replace("5.", "<br/>5.");
			row = row.replace("6.", "<br/>6.");
			row = row.replace("7.", "<br/>7.");
			row = row.replace("8.", "<br/>8.");
			row = row.replace("9.", "<br/>9.");
			definition = row;
		} catch (Exception err) {
		}
		return definition;
	}

	/**
	 * Dismisses the menu at once and then posts a DelayedPopupTask to run on popupView 500 ms
	 * later. If popupView is null, the post throws and nothing is scheduled.
	 */
	protected static void scheduleHide() {
		try {
			dismissMenu();
			popupView.postDelayed(new DelayedPopupTask(),
					500L);
		} catch (Exception err) {
		}
	}

	/**
	 * Highlights a few characters of the meaning text starting at the touched
	 * position.
	 */
	static void highlightAt(int x, int y) {
		// Highlights at most five characters from the touched offset. The end is clamped to the
		// length, so with text length 10 and offset 7 the mark runs to 10, not 12. A negative
		// offset leaves the marks untouched.
		int offset = meaningView.getOffsetForPosition(x, y);
		if (offset >= 0) {
			int end = offset + 5;
			if (end >= meaningView.getText().length()) {
				end = meaningView.getText().length();
			}
			meaningView.clearHighlight();
			meaningView.resetTouchState();
			meaningView.highlightRange(offset, end - offset);
		}
	}

	/**
	 * Each bind helper here attaches a new listener that holds the given text or position,
	 * replacing any click listener the view already had.
	 */
	static void bindContextTextClick(Context context, View view, String text) {
		view.setOnClickListener(new TextContextClickListener(text, context));
	}

	/**
	 * Only a BitmapDrawable background is changed. mutate comes first so that the repeat tiling
	 * applies to this view's drawable and not to other drawables sharing its constant state.
	 */
	static void tileBackground(View view) {
		Drawable background = view.getBackground();
		if (background != null && background instanceof BitmapDrawable) {
			BitmapDrawable drawable = (BitmapDrawable) background;
			drawable.mutate();
			drawable.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
		}
	}

	static void bindTextClick(View view, String text) {
		view.setOnClickListener(new TextClickListener(text));
	}

	/**
	 * Hides only the system soft keyboard attached to target's window; the in-window keyboards are
	 * hidden separately by hideKeyboards.
	 */
	private void hideKeyboard(EditText target) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	/**
	 * Wires every key in a keyboard built from rows of LinearLayouts. A Button with id btnKH or
	 * btnEN gets a switch listener; any other Button gets the Khmer typeface and a
	 * KeyClickListener. A child that is not a Button fails the cast and is retried as an
	 * ImageButton: btnDelete gets click and long-click listeners and btnShift a click listener.
	 * Other ImageButtons and any other views are left unwired.
	 */
	private void bindKeys(LinearLayout rows) {
		try {
			for (int j = 0; j < rows.getChildCount(); j++) {
				// A row that is not a LinearLayout ends the whole binding through the outer catch,
				// so the rows after it stay unwired.
				LinearLayout columns = (LinearLayout) rows.getChildAt(j);

				for (int i = 0; i < columns.getChildCount() && !this.destroyed; i++) {
					try {
						final Button key = (Button) columns.getChildAt(i);
						switch (key.getId()) {
						case R.id.btnKH: {
							key.setOnClickListener(new KhmerKeyboardClickListener(this));
							break;
						}
						case R.id.btnEN: {
							key.setOnClickListener(new EnglishKeyboardClickListener(this));
							break;
						}
						default: {
							key.setTypeface(frmWord.khmerTypeface);
							key.setOnClickListener(new KeyClickListener(this, key));
							break;
						}
						}

					} catch (Exception err) {

						try {
							final ImageButton key = (ImageButton) columns
									.getChildAt(i);
							switch (key.getId()) {
							case R.id.btnDelete: {
								key.setOnClickListener(new DeleteClickListener(this));
								key.setOnLongClickListener(new DeleteLongClickListener(this));
								break;
							}
							case R.id.btnShift: {
								key.setOnClickListener(new ShiftClickListener(this));
								break;

							}

							}

						} catch (Exception err1) {
						}
					}
				}
			}
		} catch (final Exception err) {

		}

	}

	/**
	 * Applies frmWord.dictionaryType. Types 0 and 1 post message 8, and type 1 sets keMode first
	 * so the flag is already set when that message is handled. Type 2 posts message 9. Any other
	 * value posts nothing, but it is still copied to activeDictionaryType and saved as a
	 * preference under Globals.strings[39].
	 */
	static void applyDictionaryType(Floating floating) {
		try {
			switch (frmWord.dictionaryType) {
			case 0: {
				floating.handler.sendEmptyMessage(8);
				break;
			}
			case 1: {
				frmWord.keMode = true;
				floating.handler.sendEmptyMessage(8);
				break;
			}
			case 2: {
				floating.handler.sendEmptyMessage(9);
				break;
			}
			}
			frmWord.activeDictionaryType = frmWord.dictionaryType;
			InputMethodHelper.savePreference(floating, Globals.strings[39],
					String.valueOf(frmWord.dictionaryType));
		} catch (Exception err) {
		}
	}

	/**
	 * This helper and the other start helpers create a new plain thread on every call; nothing
	 * pools the threads or limits how many run at once.
	 */
	static void startDefinitionTask(Floating floating, int position, String text) {
		new Thread(new DefinitionTask(floating, position, text)).start();
	}

	static void hideKeyboardFor(Floating floating, EditText target) {
		floating.hideKeyboard(target);
	}

	static void bindPositionClick(Floating floating, RelativeLayout layout, int position) {
		layout.setOnClickListener(new PositionClickListener(floating, position));
	}

	/**
	 * Speaks only when onInit has set ttsReady and the music stream volume is above zero;
	 * QUEUE_FLUSH drops anything still being spoken. A muted stream shows the mute toast and an
	 * engine that is not ready shows the ttscontent toast, both through appContext.
	 */
	static void speak(String text) {
		try {
			if (ttsReady) {
				if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
					tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
				} else {
					Toast.makeText(appContext, appContext.getString(R.string.mute),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(appContext,
						appContext.getString(R.string.ttscontent),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Runs QueryTask on a new thread and waits for it by checking frmWord.queryDone every 200 ms,
	 * so the calling thread is blocked for the whole query. queryResult is set to the query text
	 * first, and that is what comes back if the wait ends through destroyed before the task stores
	 * anything else. Both fields are shared in frmWord, so a second call made during a wait resets
	 * queryDone for both callers.
	 */
	private String queryWord(final String queryText) {
		frmWord.queryDone = false;
		frmWord.queryResult = queryText;
		new Thread(new QueryTask(this, queryText)).start();
		while (!frmWord.queryDone && !this.destroyed) {
			try {
				Thread.sleep(200);
			} catch (final Exception err) {
			}
		}
		return frmWord.queryResult;

	}

	/**
	 * Checks the radio button that matches frmWord.dictionaryType and makes all three unclickable,
	 * so taps on the buttons do nothing. A type other than 0, 1 or 2 checks none of them here.
	 */
	static void checkDictionaryRadio(View view) {
		RadioButton ekButton = (RadioButton) view.findViewById(R.id.radioEKChangeDic);
		RadioButton keButton = (RadioButton) view.findViewById(R.id.radioKEChangeDic);
		RadioButton kkButton = (RadioButton) view.findViewById(R.id.radioKKChangeDic);
		ekButton.setClickable(false);
		keButton.setClickable(false);
		kkButton.setClickable(false);
		switch (frmWord.dictionaryType) {
		case 0:
			ekButton.setChecked(true);
			break;
		case 1:
			keButton.setChecked(true);
			break;
		case 2:
			kkButton.setChecked(true);
			break;
		}
	}

	static void bindTextOptionClick(View view, String text) {
		view.setOnClickListener(new TextOptionClickListener(text));
	}

	/**
	 * Makes ivLoading visible and starts its background animation. If that background is not an
	 * AnimationDrawable, the cast throws after the view is already shown, and loadingAnimation
	 * keeps its old value.
	 */
	static void showLoading(Floating floating) {
		try {
			ImageView loading = (ImageView) floating.rootView
					.findViewById(R.id.ivLoading);
			loading.setVisibility(View.VISIBLE);
			floating.loadingAnimation = (AnimationDrawable) loading.getBackground();
			floating.loadingAnimation.start();
		} catch (Exception err) {
		}
	}

	static void startSearchDefinitionTask(Floating floating, int position, String text) {
		new Thread(new SearchDefinitionTask(floating, position, text)).start();
	}

	/**
	 * Returns the hex digest of the message bytes in the default charset, using the algorithm
	 * named by Globals.strings[1]. Each byte goes through Integer.toHexString without padding, so
	 * 0x0A adds "a" and 0xAB adds "ab". loadDefinition opens assets by this exact text, so
	 * changing the digit format would change every asset name. Any failure, such as an unknown
	 * algorithm, returns the empty string.
	 */
	static private String hashHex(String message) {
		String digest = "";
		try {
			MessageDigest md = MessageDigest.getInstance(Globals.strings[1]);
			md.update(message.getBytes());
			byte[] hash = md.digest();
			StringBuilder builder = new StringBuilder();

			for (int i = 0; i < hash.length; i++) {
				// The 0xff mask keeps the byte unsigned, so -1 becomes ff instead of ffffffff.
				builder.append(Integer.toHexString(0xff & hash[i]));
			}

			digest = builder.toString();
		} catch (Exception err) {
		}
		return digest;
	}

	/**
	 * Gives the three dictionary labels the Khmer typeface when nativeKhmer is set. When only
	 * legacyKhmer is set, it converts their text with toLegacyText and applies the legacy
	 * typeface. With neither flag set the labels are untouched. The legacy path converts whatever
	 * text the label holds, so it should run once per inflated view.
	 */
	static void applyDictionaryFonts(View view) {
		TextView ekLabel = (TextView) view.findViewById(R.id.tvEKChange);
		TextView keLabel = (TextView) view.findViewById(R.id.tvKEChange);
		TextView kkLabel = (TextView) view.findViewById(R.id.tvKKChange);
		if (Globals.nativeKhmer) {
			ekLabel.setTypeface(frmWord.khmerTypeface);
			keLabel.setTypeface(frmWord.khmerTypeface);
			kkLabel.setTypeface(frmWord.khmerTypeface);
		} else if (Globals.legacyKhmer) {
			ekLabel.setText(frmWord.toLegacyText(ekLabel.getText().toString()));
			ekLabel.setTypeface(frmWord.legacyTypeface);
			keLabel.setText(frmWord.toLegacyText(keLabel.getText().toString()));
			keLabel.setTypeface(frmWord.legacyTypeface);
			kkLabel.setText(frmWord.toLegacyText(kkLabel.getText().toString()));
			kkLabel.setTypeface(frmWord.legacyTypeface);
		}
	}

	/**
	 * Message 4 is also posted by switchToEkList and switchToKkList just before they start their
	 * list-loading threads.
	 */
	static void startPositionDefinitionTask(Floating floating, int position) {
		floating.handler.sendEmptyMessage(4);
		new Thread(new PositionDefinitionTask(floating, position)).start();
	}

	/**
	 * Returns the first list index of the given letter in the
	 * English-Khmer/Khmer-English list.
	 */
	static int getEkStartIndex(int letter) {
		// The cases are decimal character codes: 97 to 122 are 'a' to 'z', and 6016 onward match
		// the hex suffixes of the start fields, so 6016 is 0x1780. A code with no case, uppercase
		// letters included, returns 0.
		int start = 0;
		switch (letter) {
		case 97:
			start = frmWord.ekStartA;
			break;
		case 98:
			start = frmWord.ekStartB;
			break;
		case 99:
			start = frmWord.ekStartC;
			break;
		case 100:
			start = frmWord.ekStartD;
			break;
		case 101:
			start = frmWord.ekStartE;
			break;
		case 102:
			start = frmWord.ekStartF;
			break;
		case 103:
			start = frmWord.ekStartG;
			break;
		case 104:
			start = frmWord.ekStartH;
			break;
		case 105:
			start = frmWord.ekStartI;
			break;
		case 106:
			start = frmWord.ekStartJ;
			break;
		case 107:
			start = frmWord.ekStartK;
			break;
		case 108:
			start = frmWord.ekStartL;
			break;
		case 109:
			start = frmWord.ekStartM;
			break;
		case 110:
			start = frmWord.ekStartN;
			break;
		case 111:
			start = frmWord.ekStartO;
			break;
		case 112:
			start = frmWord.ekStartP;
			break;
		case 113:
			start = frmWord.ekStartQ;
			break;
		case 114:
			start = frmWord.ekStartR;
			break;
		case 115:
			start = frmWord.ekStartS;
			break;
		case 116:
			start = frmWord.ekStartT;
			break;
		case 117:
			start = frmWord.ekStartU;
			break;
		case 118:
			start = frmWord.ekStartV;
			break;
		case 119:
			start = frmWord.ekStartW;
			break;
		case 120:
			start = frmWord.ekStartX;
			break;
		case 121:
			start = frmWord.ekStartY;
			break;
		case 122:
			start = frmWord.ekStartZ;
			break;
		case 6016:
			start = frmWord.keStart1780;
			break;
		case 6017:
			start = frmWord.keStart1781;
			break;
		case 6018:
			start = frmWord.keStart1782;
			break;
		case 6019:
			start = frmWord.keStart1783;
			break;
		case 6020:
			start = frmWord.keStart1784;
			break;
		case 6021:
			start = frmWord.keStart1785;
			break;
		case 6022:
			start = frmWord.keStart1786;
			break;
		case 6023:
			start = frmWord.keStart1787;
			break;
		case 6024:
			start = frmWord.keStart1788;
			break;
		case 6025:
			start = frmWord.keStart1789;
			break;
		case 6026:
			start = frmWord.keStart178A;
			break;
		case 6027:
			start = frmWord.keStart178B;
			break;
		case 6028:
			start = frmWord.keStart178C;
			break;
		case 6029:
			start = frmWord.keStart178D;
			break;
		case 6030:
			start = frmWord.keStart178E;
			break;
		case 6031:
			start = frmWord.keStart178F;
			break;
		case 6032:
			start = frmWord.keStart1790;
			break;
		case 6033:
			start = frmWord.keStart1791;
			break;
		case 6034:
			start = frmWord.keStart1792;
			break;
		case 6035:
			start = frmWord.keStart1793;
			break;
		case 6036:
			start = frmWord.keStart1794;
			break;
		case 6037:
			start = frmWord.keStart1795;
			break;
		case 6038:
			start = frmWord.keStart1796;
			break;
		case 6039:
			start = frmWord.keStart1797;
			break;
		case 6040:
			start = frmWord.keStart1798;
			break;
		case 6041:
			start = frmWord.keStart1799;
			break;
		case 6042:
			start = frmWord.keStart179A;
			break;
		case 6043:
			start = frmWord.keStart179B;
			break;
		case 6044:
			start = frmWord.keStart179C;
			break;
		case 6047:
			start = frmWord.keStart179F;
			break;
		case 6048:
			start = frmWord.keStart17A0;
			break;
		case 6049:
			start = frmWord.keStart17A1;
			break;
		case 6050:
			start = frmWord.keStart17A2;
			break;
		case 6053:
			start = frmWord.keStart17A5;
			break;
		case 6055:
			start = frmWord.keStart17A7;
			break;
		case 6058:
			start = frmWord.keStart17AA;
			break;
		case 6059:
			start = frmWord.keStart17AB;
			break;
		case 6060:
			start = frmWord.keStart17AC;
			break;
		case 6062:
			start = frmWord.keStart17AE;
			break;
		case 6063:
			start = frmWord.keStart17AF;
			break;
		case 6064:
			start = frmWord.keStart17B0;
			break;
		case 6065:
			start = frmWord.keStart17B1;
			break;
		case 6104:
			start = frmWord.keStart17D8;
			break;
		case 6107:
			start = frmWord.keStart17DB;
			break;
		default:
			break;
		}
		return start;
	}

	/**
	 * A click on the keyboard background goes to KeyboardLayoutClickListener; the keys themselves
	 * get their own listeners in bindKeys.
	 */
	private final void bindKeyboardTouch(View layout) {
		layout.setOnClickListener(new KeyboardLayoutClickListener(this));
	}

	/**
	 * Hides ivLoading and stops the animation if showLoading stored one; with no stored animation,
	 * only the visibility changes.
	 */
	static void hideLoading(Floating floating) {
		try {
			((ImageView) floating.rootView.findViewById(R.id.ivLoading))
					.setVisibility(View.GONE);
			if (floating.loadingAnimation != null) {
				floating.loadingAnimation.stop();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Splits the definition on Globals.strings[3] into pages. With more than one page, it posts
	 * message 14, builds one cell per page (a dot image with its page number), marks the first dot
	 * selected and renders only the first page; each dot's listener keeps its own page text. With
	 * a single page the bar is hidden. Any failure also hides the bar and leaves meaningView
	 * showing its previous text.
	 */
	private void showDefinition(String definition) {
		pageIndicatorLayout = (LinearLayout) rootView
				.findViewById(R.id.linearHS);
		// Old cells are removed first, so a definition with fewer pages leaves no stale dots
		// behind.
		pageIndicatorLayout.removeAllViews();
		horizontalLayout.setVisibility(View.VISIBLE);
		// Height in pixels of each page-number label, chosen by screen width. Screens under 320 px
		// keep 15. At 720 px or more, large and xlarge layouts get 20 and others get 40.
		int size = 15;
		// From 1080 px up, every layout class gets 55. Widths from 480 to 719 px get 33 and widths
		// from 320 to 479 px get 20.
		if (Globals.screenWidth >= 1080) {
			size = 55;
		} else if (Globals.screenWidth >= 720) {
			boolean isXLarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
			boolean isLarge = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
			if (isXLarge || isLarge) {
				size = 20;
			} else {
				size = 40;
			}
		} else if (Globals.screenWidth >= 480) {
			size = 33;
		} else if (Globals.screenWidth >= 320) {
			size = 20;
		}

		// One LayoutParams object is shared by all the page labels, each centred in its cell over
		// the dot.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, size));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		try {

			String[] parts = definition.split(Globals.strings[3]);
			if (parts.length > 1) {
				handler.sendEmptyMessage(14);
				for (int i = 0; i < parts.length && !destroyed; i++) {
					ImageView img = new ImageView(getApplicationContext());
					img.setOnClickListener(new PageIndicatorClickListener(this, img, parts[i]));

					if (i == 0) {
						img.setImageResource(R.drawable.round_selected);
					} else {
						img.setImageResource(R.drawable.round);
					}
					TextView txtPos = new TextView(getApplicationContext());
					txtPos.setLayoutParams(params);
					txtPos.setTypeface(null, Typeface.BOLD);
					txtPos.setTextColor(Color.WHITE);
					txtPos.setText(String.valueOf(i + 1));

					RelativeLayout cell = new RelativeLayout(img.getContext());
					cell.addView(img);
					cell.addView(txtPos);
					pageIndicatorLayout.addView(cell);
				}
				// Only the first page is rendered now; the other pages are held by the dot
				// listeners.
				definition = parts[0];
			} else {
				hideHorizontalBar();
			}
			meaningView.setText(Html.fromHtml(definition));

		} catch (Exception e) {
			hideHorizontalBar();
		}
	}

	/**
	 * Returns the first list index of the given letter in the Khmer-Khmer
	 * list.
	 */
	static int getKkStartIndex(int letter) {
		// Maps codes to start indices in the same way as getEkStartIndex, but over the kk indices.
		// It has no cases for 'a' to 'z', so a Latin letter returns 0, and it adds 6054, 6057,
		// 6061, 6067 and 6100, which the ek table lacks.
		int start = 0;
		switch (letter) {
		case 6016:
			start = frmWord.kkStart1780;
			break;
		case 6017:
			start = frmWord.kkStart1781;
			break;
		case 6018:
			start = frmWord.kkStart1782;
			break;
		case 6019:
			start = frmWord.kkStart1783;
			break;
		case 6020:
			start = frmWord.kkStart1784;
			break;
		case 6021:
			start = frmWord.kkStart1785;
			break;
		case 6022:
			start = frmWord.kkStart1786;
			break;
		case 6023:
			start = frmWord.kkStart1787;
			break;
		case 6024:
			start = frmWord.kkStart1788;
			break;
		case 6025:
			start = frmWord.kkStart1789;
			break;
		case 6026:
			start = frmWord.kkStart178A;
			break;
		case 6027:
			start = frmWord.kkStart178B;
			break;
		case 6028:
			start = frmWord.kkStart178C;
			break;
		case 6029:
			start = frmWord.kkStart178D;
			break;
		case 6030:
			start = frmWord.kkStart178E;
			break;
		case 6031:
			start = frmWord.kkStart178F;
			break;
		case 6032:
			start = frmWord.kkStart1790;
			break;
		case 6033:
			start = frmWord.kkStart1791;
			break;
		case 6034:
			start = frmWord.kkStart1792;
			break;
		case 6035:
			start = frmWord.kkStart1793;
			break;
		case 6036:
			start = frmWord.kkStart1794;
			break;
		case 6037:
			start = frmWord.kkStart1795;
			break;
		case 6038:
			start = frmWord.kkStart1796;
			break;
		case 6039:
			start = frmWord.kkStart1797;
			break;
		case 6040:
			start = frmWord.kkStart1798;
			break;
		case 6041:
			start = frmWord.kkStart1799;
			break;
		case 6042:
			start = frmWord.kkStart179A;
			break;
		case 6043:
			start = frmWord.kkStart179B;
			break;
		case 6044:
			start = frmWord.kkStart179C;
			break;
		case 6047:
			start = frmWord.kkStart179F;
			break;
		case 6048:
			start = frmWord.kkStart17A0;
			break;
		case 6049:
			start = frmWord.kkStart17A1;
			break;
		case 6050:
			start = frmWord.kkStart17A2;
			break;
		case 6053:
			start = frmWord.kkStart17A5;
			break;
		case 6054:
			start = frmWord.kkStart17A6;
			break;
		case 6055:
			start = frmWord.kkStart17A7;
			break;
		case 6057:
			start = frmWord.kkStart17A9;
			break;
		case 6058:
			start = frmWord.kkStart17AA;
			break;
		case 6059:
			start = frmWord.kkStart17AB;
			break;
		case 6060:
			start = frmWord.kkStart17AC;
			break;
		case 6061:
			start = frmWord.kkStart17AD;
			break;
		case 6062:
			start = frmWord.kkStart17AE;
			break;
		case 6063:
			start = frmWord.kkStart17AF;
			break;
		case 6064:
			start = frmWord.kkStart17B0;
			break;
		case 6065:
			start = frmWord.kkStart17B1;
			break;
		case 6067:
			start = frmWord.kkStart17B3;
			break;
		case 6100:
			start = frmWord.kkStart17D4;
			break;
		default:
			break;
		}
		return start;
	}

	/**
	 * Switches to the English list. If that list is not loaded yet, it posts message 4 and loads
	 * it on a LoadEnglishListTask thread instead. Once the list is loaded, it saves the first
	 * visible row and the text of the mode being left, clears kkMode and the field, and lets
	 * refreshWordList restore the state of the mode being entered.
	 */
	static void switchToEkList(Floating floating) {
		try {
			frmWord.switching = true;
			if (frmWord.ekLoaded) {
				floating.handler.sendEmptyMessage(5);
				if (frmWord.keMode) {
					wordInput.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search, 0, R.drawable.ke, 0);
				} else {
					wordInput.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search, 0, R.drawable.ek, 0);
				}
				int firstVisiblePosition = floating.wordList.getFirstVisiblePosition();
				// Here keMode marks the mode being entered. Entering KE saves the EK state just
				// left into the ek slot, entering EK saves the KE state into the ke slot, and
				// leaving KK saves into the kk slot.
				if (frmWord.kkMode) {
					frmWord.kkPosition = firstVisiblePosition;
					frmWord.kkText = wordInput.getText().toString();
				} else if (frmWord.keMode) {
					wordInput.setRawInputType(15);
					frmWord.ekPosition = firstVisiblePosition;
					frmWord.ekText = wordInput.getText().toString();
				} else {
					wordInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
					frmWord.kePosition = firstVisiblePosition;
					frmWord.keText = wordInput.getText().toString();
				}
				frmWord.kkMode = false;
				// The field is cleared before refreshWordList runs, because that method only
				// writes back saved text that is not blank; a blank saved text therefore leaves
				// the field empty.
				wordInput.setText("");
				floating.refreshWordList();
			} else {
				floating.handler.sendEmptyMessage(4);
				new Thread(new LoadEnglishListTask(floating)).start();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Switches to the Khmer-Khmer list. If that list is not loaded yet, it loads it on a
	 * LoadKhmerListTask thread first. The raw input type is set before the load check, so it
	 * changes even when loading is still pending.
	 */
	static void switchToKkList(Floating floating) {
		try {
			frmWord.switching = true;
			wordInput.setRawInputType(15);
			if (frmWord.kkLoaded) {
				floating.handler.sendEmptyMessage(5);
				wordInput.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.search, 0, R.drawable.kk, 0);
				frmWord.kkMode = true;
				int firstVisiblePosition = floating.wordList.getFirstVisiblePosition();
				// Where the list is scrolled decides which slot gets the saved state: a first
				// visible row at or past keStart1780 is saved as KE state, and an earlier row as
				// EK state.
				if (firstVisiblePosition >= frmWord.keStart1780) {
					frmWord.kePosition = firstVisiblePosition;
					frmWord.keText = wordInput.getText().toString();
				} else {
					frmWord.ekPosition = firstVisiblePosition;
					frmWord.ekText = wordInput.getText().toString();
				}
				wordInput.setText("");
				floating.refreshWordList();
			} else {
				floating.handler.sendEmptyMessage(4);
				new Thread(new LoadKhmerListTask(floating)).start();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Moves from the list to the definition pane for Globals.currentWord and
	 * Globals.currentDefinition. It hides both kinds of keyboard, swaps the layouts, passes the
	 * definition through a chain of replacements taken from Globals.strings, and renders it with
	 * showDefinition. Each replace works on the previous one's output, so their order matters. An
	 * exception in this first block returns at once and skips the font-size and speech setup.
	 */
	static void showWordDefinition(Floating floating) {
		try {
			wordInput.setText(Globals.currentWord);
			floating.hideKeyboard(wordInput);
			floating.hideKeyboards();
			InputMethodHelper.getInstance().switchViews(
					floating.getApplicationContext(), listWordLayout,
					definitionLayout);
			floating.wordLabel.setText(" " + Globals.currentWord.trim() + " ");
			floating.showDefinition(Globals.currentDefinition
					.replace(Globals.strings[4], " " + Globals.strings[17])
					.replace(Globals.strings[5], " " + Globals.strings[22])
					.replace(Globals.strings[6], " " + Globals.strings[18])
					.replace(Globals.strings[7], " " + Globals.strings[22])
					.replace(Globals.strings[8], " " + Globals.strings[19])
					.replace(Globals.strings[9], " " + Globals.strings[22])
					.replace(Globals.strings[10], " " + Globals.strings[23] + ",")
					.replace(Globals.strings[11], " " + Globals.strings[23] + ")")
					.replace(Globals.strings[12], " " + Globals.strings[24])
					.replace(Globals.strings[13], " " + Globals.strings[20])
					.replace(Globals.strings[14], " " + Globals.strings[22])
					.replace(Globals.strings[15], " " + Globals.strings[21])
					.replace(Globals.strings[16], " " + Globals.strings[22]));
			floating.zoomInButton.setOnClickListener(new ZoomInClickListener(floating));
			floating.zoomOutButton.setOnClickListener(new ZoomOutClickListener(floating));
			floating.windowX = wei.mark.standout.b.b.m;
			floating.windowY = wei.mark.standout.b.b.n;
		} catch (Exception err) {
			return;
		}
		try {
			// A saved size above 10 px is used first. Otherwise the view's current size is kept if
			// it is positive, or the textSize dimension is used. A saved size of 8 therefore falls
			// back, for example to a current 42 px, and fontSize is left holding the last value
			// tested.
			if ((fontSize = InputMethodHelper.getFontSize(floating)) > 10) {
				meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			} else if ((fontSize = (int) meaningView.getTextSize()) > 0) {
				meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			} else {
				meaningView.setTextSize(TypedValue.COMPLEX_UNIT_PX, floating
						.getResources().getDimensionPixelSize(R.dimen.textSize));
			}
		} catch (Exception err) {
		}
		try {
			// A new engine is made for every definition and shut down by the next one, by
			// closeDefinition or by onDestroy. ttsReady is only decided when onInit reports back.
			if (tts != null) {
				tts.shutdown();
			}
			tts = new TextToSpeech(floating, floating);
			// This runs before the engine has finished starting; onInit calls setLanguage again
			// and checks its result.
			tts.setLanguage(Locale.US);
			// A tap on the word header is handled by SpeakClickListener.
			floating.rootView.findViewById(R.id.linearWord).setOnClickListener(
					new SpeakClickListener(floating));
			floating.updateSpeakerVisibility();
		} catch (Exception err) {
		}
	}

	/**
	 * Stops and shuts down the current engine, clears any highlight, swaps back to the list, then
	 * focuses the search field and selects its text. tts keeps its reference, so a later call
	 * shuts down the same engine again.
	 */
	static void closeDefinition() {
		try {
			if (tts != null) {
				tts.stop();
				tts.shutdown();
			}
			meaningView.clearHighlight();
			InputMethodHelper.getInstance().switchViews(appContext,
					definitionLayout, listWordLayout);
			wordInput.requestFocus();
			wordInput.selectAll();
		} catch (Exception err) {
		}
	}

	/**
	 * Runs WordInputTask 200 ms later through wordInput's message queue; a null wordInput throws
	 * and is swallowed.
	 */
	static void postWordInputTask() {
		try {
			wordInput.postDelayed(new WordInputTask(), 200L);
		} catch (Exception err) {
		}
	}

	static void resizeWindow(Floating floating) {
		try {
			DisplayMetrics displayMetrics = floating.getResources()
					.getDisplayMetrics();
			// An orientation other than portrait or landscape skips the resize, but the
			// PostResizeTask below is still posted.
			switch (InputMethodHelper.getOrientation(floating)) {
			case Configuration.ORIENTATION_PORTRAIT:
				// Fills the screen minus 25 density units of height, e.g. 50 px at density 2.0.
				// Landscape swaps the screen dimensions just as in onConfigurationChanged.
				floating.createPopupBuilder()
						.setSize(Globals.screenWidth, Globals.screenHeight
								- (int) (displayMetrics.density * 25.0F))
						.center().apply();
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				floating.createPopupBuilder()
						.setSize(Globals.screenHeight, Globals.screenWidth
								- (int) (displayMetrics.density * 25.0F))
						.center().apply();
				break;
			}
		} catch (Exception err) {
		}
		try {
			// new Handler() binds to the calling thread's looper, so this must run on a thread
			// that has one; otherwise the constructor throws and the task is dropped.
			new Handler().postDelayed(new PostResizeTask(floating), 100L);
		} catch (Exception err) {
		}
	}

	static void hideKhKeyboards(Floating floating) {
		floating.khKeyboard.setVisibility(View.GONE);
		floating.khShiftKeyboard.setVisibility(View.GONE);
	}

	static void hideEnKeyboard(Floating floating) {
		floating.enKeyboard.setVisibility(View.GONE);
	}

	/**
	 * Flips between the normal and shifted Khmer keyboards. Any state other than a visible normal
	 * keyboard, including both being hidden, shows the normal one.
	 */
	static void toggleShift(Floating floating) {
		if (floating.khKeyboard.getVisibility() == View.VISIBLE) {
			floating.khKeyboard.setVisibility(View.GONE);
			floating.khShiftKeyboard.setVisibility(View.VISIBLE);
		} else {
			floating.khKeyboard.setVisibility(View.VISIBLE);
			floating.khShiftKeyboard.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the search text with the clipboard text unless the clipboard text is empty or
	 * contains the notstring resource text. The characters are appended one at a time, so
	 * textWatcher sees one change per character. Any failure while reading the clipboard leaves
	 * the field unchanged.
	 */
	static void pasteClipboard(Floating floating) {
		try {
			String text = ((ClipboardManager) floating
					.getSystemService(Context.CLIPBOARD_SERVICE)).getText()
					.toString();
			if (text.length() > 0
					&& !text.contains(floating.getString(R.string.notstring))) {
				wordInput.setText("");
				char[] chars = text.toCharArray();
				for (int i = 0; i < chars.length; i++) {
					wordInput.append(String.valueOf(chars[i]));
				}
				wordInput.requestFocus();
			}
		} catch (Exception err) {
		}
	}

	/**
	 * Built once per instance when the object is constructed, and attached to wordInput in
	 * a(FrameLayout).
	 */
	TextWatcher textWatcher = new WordTextWatcher(this);

	/**
	 * Builds the window's params: two thirds of the screen width by half its height, with the
	 * computed offsets centring it, and the minW and minH dimensions as the last two values.
	 * Integer division runs before the multiply, so a 1080 by 1920 screen gives 720 by 960 at 180,
	 * 480, and a width of 1000 gives 333 * 2 = 666. The result is also kept in windowParams.
	 */
	@Override
	public final StandOutWindow.StandOutLayoutParams a(int id) {
		windowParams = new StandOutWindow.StandOutLayoutParams(this, id,
				Globals.screenWidth / 3 * 2, Globals.screenHeight / 2,
				(Globals.screenWidth - Globals.screenWidth / 3 * 2) / 2,
				(Globals.screenHeight - Globals.screenHeight / 2) / 2,
				(int) getResources().getDimension(R.dimen.minW),
				(int) getResources().getDimension(R.dimen.minH));
		return windowParams;
	}

	/**
	 * Inflates the window content into frame and wires the whole UI. Order matters: appContext is
	 * set first, the Khmer font flags are decided before setupWordList and the label typefaces
	 * read them, and each keyboard is found before it is bound. Everything runs in one try, so a
	 * failure part-way leaves every later field unset.
	 */
	@Override
	public final void a(FrameLayout frame) {
		try {
			appContext = this;
			LayoutInflater li = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = li.inflate(R.layout.floating, frame, true);

			listWordLayout = (RelativeLayout) rootView
					.findViewById(R.id.relativeListWord);
			definitionLayout = (RelativeLayout) rootView
					.findViewById(R.id.relativeDefinition);

			wordInput = (EditText) rootView.findViewById(R.id.txtWord);

			wordInput.addTextChangedListener(textWatcher);
			wordInput.setOnKeyListener(new WordKeyListener(this));

			wordInput.setOnTouchListener(new WordTouchListener(this));
			wordInput.setOnLongClickListener(new WordLongClickListener(this));

			try {
				// JELLY_BEAN and newer set nativeKhmer. Older versions set legacyKhmer only when
				// isKhmerSupported returns false; otherwise both flags stay false and the field
				// keeps its default typeface.
				if (frmWord.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
					wordInput.setTypeface(frmWord.khmerTypeface);
					Globals.nativeKhmer = true;
				} else {
					if (!InputMethodHelper.isKhmerSupported()) {
						Globals.legacyKhmer = true;
						wordInput.setTypeface(frmWord.legacyTypeface);
					}
				}
			} catch (Exception err) {
			}

			enKeyboard = (LinearLayout) rootView.findViewById(R.id.linearEN);
			bindKeyboardTouch(enKeyboard);

			khKeyboard = (LinearLayout) rootView
					.findViewById(R.id.linearKHnormal);
			bindKeyboardTouch(khKeyboard);

			khShiftKeyboard = (LinearLayout) rootView
					.findViewById(R.id.linearKHshift);
			bindKeyboardTouch(khShiftKeyboard);

			bindKeys(enKeyboard);
			bindKeys(khKeyboard);
			bindKeys(khShiftKeyboard);

			wordView = rootView.findViewById(R.id.vWord);
			wordView.setOnClickListener(new WordViewClickListener(this));

			wordList = (ListView) rootView.findViewById(R.id.listMain);
			wordList.setScrollingCacheEnabled(false);
			wordList.setFastScrollEnabled(true);
			wordList.setItemsCanFocus(false);
			wordList.setOnItemClickListener(new WordItemClickListener(this));

			wordList.setOnScrollListener(new WordScrollListener(this));

			// The list setup follows the saved dictionary type. For KE, setupWordList jumps to the
			// Khmer section; keMode stays clear, so the next switch to EK shows the English rows.
			switch (frmWord.dictionaryType) {
			case 0: {
				setupWordList();
				break;
			}
			case 1: {
				setupWordList();
				break;
			}
			// For KK, only the adapter and icon are set; no row is selected and kkMode is not
			// changed here.
			case 2: {
				try {
					if (Globals.legacyKhmer || Globals.nativeKhmer) {
						wordList.setAdapter(frmWord.kkFontAdapter);
					} else {
						wordList.setAdapter(frmWord.kkAdapter);
					}
					wordInput.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.search, 0, R.drawable.kk, 0);
				} catch (Exception err) {
				}
				break;
			}
			}
			frmWord.activeDictionaryType = frmWord.dictionaryType;

			LinearLayout backButton = (LinearLayout) rootView
					.findViewById(R.id.linearBackDefinition);
			backButton.setOnClickListener(new BackClickListener(this));

			horizontalLayout = (RelativeLayout) rootView
					.findViewById(R.id.relativeHorizontal);
			meaningView = (MyTextView) rootView.findViewById(R.id.tvMeaning);
			meaningView.setOnLongClickListener(new MeaningLongClickListener(this));

			meaningView.setOnClickListener(new MeaningClickListener(this));
			meaningView.setOnTouchListener(new MeaningTouchListener(this));
			meaningView.setSearchHighlightColor(getResources().getColor(
					R.color.highlighted));
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			scrollLayout = (RelativeLayout) rootView
					.findViewById(R.id.relativeScroll);
			popupView = rootView.findViewById(R.id.viewPopup);

			menuWidth = (int) getResources().getDimension(R.dimen.menuW);
			menuHeight = (int) getResources().getDimension(R.dimen.menuH);

			wordLabel = (TextView) rootView.findViewById(R.id.tvWord);
			shortSpeakerIcon = (ImageView) rootView
					.findViewById(R.id.ivSpeakerShort);
			longSpeakerIcon = (ImageView) rootView
					.findViewById(R.id.ivSpeakerLong);

			// The word header and meaning text get the same typeface as the search field; with
			// neither flag set, all three keep the layout's default.
			if (Globals.nativeKhmer) {
				wordLabel.setTypeface(frmWord.khmerTypeface);
				meaningView.setTypeface(frmWord.khmerTypeface);
			} else {
				if (Globals.legacyKhmer) {
					wordLabel.setTypeface(frmWord.legacyTypeface);
					meaningView.setTypeface(frmWord.legacyTypeface);
				}
			}

			zoomInButton = (ZoomButton) rootView.findViewById(R.id.btnZoomPlus);
			zoomOutButton = (ZoomButton) rootView
					.findViewById(R.id.btnZoomMinus);
			audioManager = (AudioManager) appContext
					.getSystemService(Context.AUDIO_SERVICE);
		} catch (final Exception err) {
		}

	}

	@Override
	public final Intent b(int id) {
		return StandOutWindow.a(this, getClass(), id);
	}

	@Override
	public final String b() {
		return getString(R.string.app_name);
	}

	@Override
	public final int c() {
		return wei.mark.standout.a.a.a | wei.mark.standout.a.a.f
				| wei.mark.standout.a.a.g | wei.mark.standout.a.a.i
				| wei.mark.standout.a.a.j | wei.mark.standout.a.a.l;
	}

	@Override
	public final Animation c(int id) {
		if (i(id)) {
			return AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
		} else {
			return super.c(id);
		}
	}

	@Override
	public final String d() {
		return getString(R.string.app_name);
	}

	@Override
	public final String e() {
		return getString(R.string.app_name) + " is running";
	}

	@Override
	public final Animation f() {
		return AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
	}

	/**
	 * Dismisses menuWindow and hides both the system keyboard and the in-window keyboards before
	 * returning false; the shared popupWindow is not touched.
	 */
	@Override
	public final boolean g() {
		dismissPopupWindow();
		hideKeyboard(wordInput);
		hideKeyboards();
		return false;
	}

	/**
	 * Rebuilds windowParams for window id 0 from the stored screen size, passes them to a(0,
	 * windowParams), then runs b(j(0)) and redraws the list. super.onConfigurationChanged is
	 * called last and runs even when this work throws.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		try {
			switch (InputMethodHelper.getOrientation(this)) {
			// Uses the same sizing as a(int id), for example 720 by 960 at 180, 480 on a 1080 by
			// 1920 screen.
			case Configuration.ORIENTATION_PORTRAIT: {
				windowParams = new StandOutWindow.StandOutLayoutParams(this, 0,
						Globals.screenWidth / 3 * 2, Globals.screenHeight / 2,
						(Globals.screenWidth - Globals.screenWidth / 3 * 2) / 2,
						(Globals.screenHeight - Globals.screenHeight / 2) / 2,
						(int) getResources().getDimension(R.dimen.minW),
						(int) getResources().getDimension(R.dimen.minH));
				break;
			}
			case Configuration.ORIENTATION_LANDSCAPE: {
				// Landscape uses screenHeight as the width and screenWidth as the height, so
				// the same two-thirds by half sizing follows the rotated screen.
				windowParams = new StandOutWindow.StandOutLayoutParams(this, 0,
						Globals.screenHeight / 3 * 2, Globals.screenWidth / 2,
						(Globals.screenHeight - Globals.screenHeight / 3 * 2) / 2,
						(Globals.screenWidth - Globals.screenWidth / 2) / 2,
						(int) getResources().getDimension(R.dimen.minW),
						(int) getResources().getDimension(R.dimen.minH));
				break;
			}
			}
			a(0, windowParams);
			b(j(0));
			wordList.invalidate();
		} catch (final Exception err) {
		}
		super.onConfigurationChanged(config);
	}

	/**
	 * destroyed is set only after super.onDestroy returns, so the background loops stop at their
	 * next check after that.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
		if (tts != null) {
			tts.shutdown();
		}
	}

	/**
	 * Only a SUCCESS status changes ttsReady; any other status leaves it as it was. With success,
	 * missing data or an unsupported locale for US English makes it false, and any other
	 * setLanguage result makes it true.
	 */
	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				ttsReady = false;

			} else {
				ttsReady = true;
			}
		}
	}
}
