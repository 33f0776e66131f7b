package com.seltedor.mi10launcher.proto;

import com.google.b.eu;

/**
 * Value converter for ShareTarget; it declares no members of its own.
 */
final class ShareTargetConverter
    implements eu {}
