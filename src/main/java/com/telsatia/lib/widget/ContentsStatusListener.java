/*
 * Receives each request the bridge decodes; YGAIRGameActivity implements it.
 */
package com.telsatia.lib.widget;

//콘텐츠에서 온 요청을 받는 리스너
public interface ContentsStatusListener
{
	public void onContentStatusChanged(ContentsStatusEvent event);
}
