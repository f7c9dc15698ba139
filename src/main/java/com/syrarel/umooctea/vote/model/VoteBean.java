package com.syrarel.umooctea.vote.model;

import java.io.Serializable;

/**
 * A page of a class's votes as /vote/list answers it; kept in the cache. No field is read yet.
 */
public class VoteBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
