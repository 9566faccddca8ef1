package com.belnebex.cricworld.app.fragments;

import com.belnebex.cricworld.api.ApiUrls;

/**
 * Lists one team's matches in a series. It needs the "seriesId" and "teamId" arguments.
 */
public class TeamMatchesFragment extends MatchesFragment {

    @Override
    String matchesUrl() {
        return ApiUrls.teamMatchesUrl(getContext(), seriesId, getArguments().getString("teamId"));
    }
}
